package com.lantevex.intelligent.bean;

/**
 * Reply of commons/v1_1/read_application; the app reads nothing from it.
 */
public class AppEuiBean {

}
