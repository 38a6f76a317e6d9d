/*
 * The payload for one class report. It carries the class id, one int for each of eight skills, an
 * En and a Ch text for each skill, and five free-text fields. Nothing is validated, and any int
 * left unset is sent as 0.
 */
package com.ixsanix.client.frame.net.param;

public class SubmitClassReportParam {

    public int classId;
    public int vocabulary;
    public int accuracy;
    public int fluency;
    public int grammar;
    public int participation;
    public int expression;
    public int pronunciation;
    public int comprehension;
    public String vocabularyEn;
    public String accuracyEn;
    public String fluencyEn;
    public String grammarEn;
    public String participationEn;
    public String expressionEn;
    public String pronunciationEn;
    public String comprehensionEn;
    public String vocabularyCh;
    public String accuracyCh;
    public String fluencyCh;
    public String grammarCh;
    public String participationCh;
    public String expressionCh;
    public String pronunciationCh;
    public String comprehensionCh;
    public String essentialVocabulary;
    public String strengths;
    public String grammars;
    public String suggestions;
    public String extension;
}
