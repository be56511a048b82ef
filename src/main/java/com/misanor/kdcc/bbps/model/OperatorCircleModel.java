/*
 * Holds a circle id and name as private Strings, reached only through getters and setters. Both
 * are null until set.
 */
package com.misanor.kdcc.bbps.model;

public class OperatorCircleModel {
    private String circleID;
    private String circleName;

    public String getCircleID() {
        return circleID;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
