/*
 * Holds one discipleship item: its name, a read flag and an insertion time. It is built either
 * empty and filled through setters, or through one of two constructors. toString prints all three
 * fields in a single line.
 */
package com.dalvitra.bible.data;

public class DiscipleshipPojo {

    private String discipleship_name;
    private boolean is_read;
    private String inserted_time;

    public DiscipleshipPojo() {
    }

    public String getDiscipleship_name() {
        return discipleship_name;
    }

    public String getInserted_time() {
        return inserted_time;
    }

    /**
     * Returns the same flag as isIs_read, so tools that use either getter naming style find the
     * value.
     */
    public boolean getIs_read() {
        return is_read;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setDiscipleship_name(String discipleship_name) {
        this.discipleship_name = discipleship_name;
    }

    public void setInserted_time(String inserted_time) {
        this.inserted_time = inserted_time;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    @Override
    public String toString() {
        return "DiscipleshipPojo{" +
                "discipleship_name='" + discipleship_name + '\'' +
                ", is_read=" + is_read +
                ", inserted_time='" + inserted_time + '\'' +
                '}';
    }

    /**
     * With this constructor inserted_time stays null until setInserted_time is called.
     */
    public DiscipleshipPojo(String discipleship_name, boolean is_read) {
        this.discipleship_name = discipleship_name;
        this.is_read = is_read;
    }

    public DiscipleshipPojo(String discipleship_name, boolean is_read, String inserted_time) {
        this.discipleship_name = discipleship_name;
        this.is_read = is_read;
        this.inserted_time = inserted_time;
    }
}
