/*
 * Serializable holder for a total count and a list of LED programs, each holding one add-date
 * string.
 */
package com.lantevex.intelligent.bean;

import java.io.Serializable;
import java.util.List;

public class ProgramBean implements Serializable {

    private int total;
    private List<LedProgram> ledPrograms;

    public class LedProgram implements Serializable {

        private String addDate;

    }
}
