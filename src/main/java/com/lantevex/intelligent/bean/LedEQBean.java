/*
 * Holds a reply whose count and device list are nested one level down under data, so callers go
 * through getData before reaching either. Only EQDevice is Serializable.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * LED3 screens (led3/v1_0/query_device).
 */
public class LedEQBean {

    private EqData data;

    public EqData getData() {
        return data;
    }

    public static class EqData {

        /**
         * total is a long here, not the int used by the other page beans, so store it in a long or
         * narrow it with care.
         */
        private long total;
        private List<EQDevice> eqDevicelist;

        public long getTotal() {
            return total;
        }

        public List<EQDevice> getEqDevicelist() {
            return eqDevicelist;
        }
    }

    /**
     * One screen of this kind. Its sizes are ints, and its dates are kept as unparsed strings.
     */
    public static class EQDevice implements Serializable {

        private String uid;
        private String name;
        private String addr;
        private int online;
        /**
         * screenState is the only mutable field, so client code can reflect a state change
         * locally.
         */
        private int screenState;
        private int width;
        private int height;
        private String program;
        private String projectId;
        /**
         * addDate and modifyDate are raw strings, and no date format is parsed or checked here.
         */
        private String addDate;
        private String modifyDate;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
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

        public String getProgram() {
            return program;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getAddDate() {
            return addDate;
        }

        public String getModifyDate() {
            return modifyDate;
        }
    }
}
