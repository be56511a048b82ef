/*
 * Plain holder of one FAQ entry, with public fields and no logic.
 */
package app.model;

/**
 * One question of the FAQ list; expanded tells whether its answer is shown.
 */
public class FaqItem {
    public String question;
    public String answer;
    public int sequenceNo;
    public boolean expanded;
}
