/*
 * Parsed page of records: list holds the rows, and each row's title, money and add_time strings
 * are shown in one list row.
 */
package cn.elnero.vmall1000000.bean;

import java.util.List;

public class AttendRecordBean {
    private List<Items> list;

    public List<Items> getList() {
        return list;
    }

    public static class Items {
        public String title;
        public String money;
        public String add_time;
    }
}
