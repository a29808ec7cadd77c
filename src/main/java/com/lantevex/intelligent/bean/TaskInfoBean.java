/*
 * Holds one page of broadcast tasks: total counts every match, and rows holds only this page.
 */
package com.lantevex.intelligent.bean;

import java.util.List;

/**
 * One page of broadcast tasks (audio/v1_0/task_info).
 */
public class TaskInfoBean {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        /**
         * id and taskId are separate strings, and neither is derived from the other here.
         */
        private String id;
        private String taskId;
        private String taskName;
        /**
         * state is a String, not an int, so compare it as text.
         */
        private String state;

        public String getId() {
            return id;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getState() {
            return state;
        }
    }
}
