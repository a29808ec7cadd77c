/*
 * Holds programs as a tree: each LedProgramData has one Config, a Config holds layers, and each
 * Layer holds ProgramSources. To reach a source, walk getData, then getConfig, getLayers and
 * getSources. Any level may be null when the reply leaves it out. Every nested level is
 * Serializable, so a whole program can be passed on as one value.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * LED2 programs (led2/v1_0/prog_query).
 */
public class LedProgramBean {

    private int code;
    private List<LedProgramData> data;

    public List<LedProgramData> getData() {
        return data;
    }

    public static class LedProgramData implements Serializable {

        private String name;
        /**
         * Sizes are Strings here, so parse them before any arithmetic.
         */
        private String width;
        private String height;
        private Config config;

        public String getName() {
            return name;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public Config getConfig() {
            return config;
        }
    }

    /**
     * Wraps the layer list of one program.
     */
    public static class Config implements Serializable {

        private List<Layer> layers;

        public List<Layer> getLayers() {
            return layers;
        }
    }

    /**
     * One layer, holding its list of sources.
     */
    public static class Layer implements Serializable {

        private List<ProgramSources> sources;

        public List<ProgramSources> getSources() {
            return sources;
        }
    }

    /**
     * One content item in a layer; _type is a free string that this class does not check.
     */
    public static class ProgramSources implements Serializable {

        private String _type;
        private String id;
        private String name;
        /**
         * playTime and timeSpan are plain ints, and no unit or range is enforced here.
         */
        private int playTime;
        private int timeSpan;
        private String imageUrl;
        private String html;

        public String get_type() {
            return _type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPlayTime() {
            return playTime;
        }

        public int getTimeSpan() {
            return timeSpan;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * The only setter in the tree, so client code can replace the image address of a source
         * after reading it.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getHtml() {
            return html;
        }
    }
}
