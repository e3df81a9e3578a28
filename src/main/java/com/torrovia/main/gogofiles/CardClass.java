/*
 * Holds one card's data entirely as strings: a score, an enigma text, a card type and a solution
 * type, a correct answer beside five numbered answers, a latitude and longitude pair, a bonus and
 * an exit value. Each field has a get/set pair with no checks or conversion. The class is
 * Serializable, so cards can pass through object streams.
 */
package com.torrovia.main.gogofiles;

import java.io.Serializable;

public class CardClass implements Serializable {
  
    /**
     * All fields start as the empty string rather than null, so a getter on a new card returns ""
     * for any field not yet set, and string methods can be called on the result without a null
     * check.
     */
    private String card_score = "";
    private String card_enigma = "";
    private String card_type = "";
    private String card_solution_type = "";
    /**
     * The correct answer is stored apart from card_answer1 to card_answer5, and nothing here links
     * it to one of them, for example by an index, so any matching is left to the caller.
     */
    private String card_correct_answer = "";
    private String card_answer1 = "";
    private String card_answer2 = "";
    private String card_answer3 = "";
    private String card_answer4 = "";
    private String card_answer5 = "";
    /**
     * Coordinates are kept as text, so callers must parse them to numbers themselves; an unset
     * coordinate is "", which Double.parseDouble rejects with a NumberFormatException.
     */
    private String card_lat = "";
    private String card_lon = "";
    private String card_bonus = "";
    private String card_exit = "";
    
    
    public String getCard_score() {
        return card_score;
    }
    /**
     * Setters accept null, which replaces the empty-string default, so the no-null guarantee holds
     * only until a setter stores null.
     */
    public void setCard_score(String card_score) {
        this.card_score = card_score;
    }
    public String getCard_enigma() {
        return card_enigma;
    }
    public void setCard_enigma(String card_enigma) {
        this.card_enigma = card_enigma;
    }
    public String getCard_type() {
        return card_type;
    }
    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
    public String getCard_solution_type() {
        return card_solution_type;
    }
    public void setCard_solution_type(String card_solution_type) {
        this.card_solution_type = card_solution_type;
    }
    public String getCard_correct_answer() {
        return card_correct_answer;
    }
    public void setCard_correct_answer(String card_correct_answer) {
        this.card_correct_answer = card_correct_answer;
    }
    public String getCard_answer4() {
        return card_answer4;
    }
    public void setCard_answer4(String card_answer4) {
        this.card_answer4 = card_answer4;
    }
    public String getCard_answer5() {
        return card_answer5;
    }
    public void setCard_answer5(String card_answer5) {
        this.card_answer5 = card_answer5;
    }
    public String getCard_answer1() {
        return card_answer1;
    }
    public void setCard_answer1(String card_answer1) {
        this.card_answer1 = card_answer1;
    }
    public String getCard_answer2() {
        return card_answer2;
    }
    public void setCard_answer2(String card_answer2) {
        this.card_answer2 = card_answer2;
    }
    public String getCard_answer3() {
        return card_answer3;
    }
    public void setCard_answer3(String card_answer3) {
        this.card_answer3 = card_answer3;
    }
    public String getCard_lat() {
        return card_lat;
    }
    public void setCard_lat(String card_lat) {
        this.card_lat = card_lat;
    }
    public String getCard_lon() {
        return card_lon;
    }
    public void setCard_lon(String card_lon) {
        this.card_lon = card_lon;
    }
    public String getCard_bonus() {
        return card_bonus;
    }
    public void setCard_bonus(String card_bonus) {
        this.card_bonus = card_bonus;
    }
    public String getCard_exit() {
        return card_exit;
    }
    public void setCard_exit(String card_exit) {
        this.card_exit = card_exit;
    }
    
    
    
}
