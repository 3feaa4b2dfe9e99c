/*
 * Holds one language choice: the name shown, the value saved when it is chosen, and the flag's
 * drawable id.
 */
package com.draronor.vegetablefunzone.vq1.adapter;

public class LanguageData {
    String langName;
    String langValue;
    int countryPhotoId;

    public LanguageData(String langName,String langValue, int countryPhotoId) {
        this.langName = langName;
        this.langValue=langValue;
        this.countryPhotoId = countryPhotoId;
    }
}
