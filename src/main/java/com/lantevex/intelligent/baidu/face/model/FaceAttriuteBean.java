/*
 * Holds a parsed face-detection reply as nested types: the top object holds one ResultBean, which
 * lists one FaceListBean per detected face. The categorical attributes of a face are TypeBean
 * values. Only getters are declared, so callers read values and never change them.
 */
package com.lantevex.intelligent.baidu.face.model;

import java.util.List;

/**
 * Face detection reply: result.face_list[{age, beauty, gender, expression, glasses, race,
 * face_shape}], each attribute being {type, probability}.
 */
public class FaceAttriuteBean {

    /**
     * Stays null when nothing fills it, so check getResult before calling getFace_list on it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<FaceListBean> face_list;

        public List<FaceListBean> getFace_list() {
            return face_list;
        }
    }

    /**
     * One detected face. Age is a whole number and beauty a double, while the other attributes are
     * nested TypeBean objects.
     */
    public static class FaceListBean {
        private int age;
        private double beauty;
        private TypeBean gender;
        private TypeBean expression;
        private TypeBean glasses;
        private TypeBean race;
        private TypeBean face_shape;

        public int getAge() {
            return age;
        }

        public double getBeauty() {
            return beauty;
        }

        public TypeBean getGender() {
            return gender;
        }

        public TypeBean getExpression() {
            return expression;
        }

        public TypeBean getGlasses() {
            return glasses;
        }

        public TypeBean getRace() {
            return race;
        }

        public TypeBean getFace_shape() {
            return face_shape;
        }
    }

    /**
     * One categorical attribute of a face; only its type label has a getter.
     */
    public static class TypeBean {
        private String type;
        private double probability;

        public String getType() {
            return type;
        }
    }
}
