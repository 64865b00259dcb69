-- Topical Bible: the verse references listed under each topic ("Book chapter:verse" or
-- "Book chapter:first-last"). Built by the build into the SQLite database raw/tp_bible.db.
CREATE TABLE topical_bible (topic_name TEXT, verse TEXT);
INSERT INTO topical_bible (topic_name, verse) VALUES ('Creation', 'Genesis 1:1');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Creation', 'Genesis 1:26-28');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Creation', 'John 1:3');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Light', 'Genesis 1:3-5');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Light', 'John 1:4-5');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Light', 'John 3:19-21');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Marriage', 'Genesis 2:18');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Marriage', 'Genesis 2:24');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Marriage', 'John 2:1-2');
INSERT INTO topical_bible (topic_name, verse) VALUES ('New Birth', 'John 3:3');
INSERT INTO topical_bible (topic_name, verse) VALUES ('New Birth', 'John 3:5-7');
INSERT INTO topical_bible (topic_name, verse) VALUES ('New Birth', 'John 1:12-13');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Salvation', 'John 3:16-17');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Salvation', 'John 3:36');
INSERT INTO topical_bible (topic_name, verse) VALUES ('Sabbath', 'Genesis 2:2-3');
