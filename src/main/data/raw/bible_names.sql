-- Bible names and their meanings (public-domain wording after Hitchcock's Bible Names Dictionary).
-- Built by the build into the SQLite database raw/bible_names.db.
CREATE TABLE names (name TEXT PRIMARY KEY, meaning TEXT);
INSERT INTO names (name, meaning) VALUES ('Aaron', 'a teacher; lofty; mountain of strength');
INSERT INTO names (name, meaning) VALUES ('Abel', 'vanity; breath; vapor');
INSERT INTO names (name, meaning) VALUES ('Abraham', 'father of a great multitude');
INSERT INTO names (name, meaning) VALUES ('Adam', 'earthy; red');
INSERT INTO names (name, meaning) VALUES ('Benjamin', 'son of the right hand');
INSERT INTO names (name, meaning) VALUES ('Daniel', 'judgment of God');
INSERT INTO names (name, meaning) VALUES ('David', 'well-beloved, dear');
INSERT INTO names (name, meaning) VALUES ('Eve', 'living; enlivening');
INSERT INTO names (name, meaning) VALUES ('Isaac', 'laughter');
INSERT INTO names (name, meaning) VALUES ('Jacob', 'that supplants, undermines; the heel');
INSERT INTO names (name, meaning) VALUES ('Joseph', 'increase; addition');
INSERT INTO names (name, meaning) VALUES ('Moses', 'taken out; drawn forth');
INSERT INTO names (name, meaning) VALUES ('Noah', 'repose; consolation');
INSERT INTO names (name, meaning) VALUES ('Peter', 'a rock or stone');
INSERT INTO names (name, meaning) VALUES ('Samuel', 'heard of God; asked of God');
INSERT INTO names (name, meaning) VALUES ('Sarah', 'lady; princess; princess of the multitude');
