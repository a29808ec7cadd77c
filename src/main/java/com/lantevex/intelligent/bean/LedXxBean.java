/*
 * Holds LED screens in a list named data rather than rows, together with an int total. Only the
 * screen type is Serializable.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * LED2 screens (led2/v1_0/dev_list).
 */
public class LedXxBean {

    private int total;
    private List<MyLedXXBean> data;

    public int getTotal() {
        return total;
    }

    public List<MyLedXXBean> getData() {
        return data;
    }

    /**
     * One screen. name and screenState have setters, so client code can rename a screen or change
     * its shown state locally after a command.
     */
    public static class MyLedXXBean implements Serializable {

        private String id;
        private String uid;
        private String name;
        private int online;
        private int screenState;
        /**
         * width and height are ints here, unlike the string sizes of LedBean.
         */
        private int width;
        private int height;
        private String taskName;
        /**
         * screenLight is a plain int, and no range is checked here.
         */
        private int screenLight;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOnline() {
            return online;
        }

        public int getScreenState() {
            return screenState;
        }

        public void setScreenState(int screenState) {
            this.screenState = screenState;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getScreenLight() {
            return screenLight;
        }
    }
}
