package com.alrinex.jfim.trans;

/** A language choice: shown name and server code (auto, cn, ru, en). */
public class LanguageModel {
    public String name;
    public String code;

    public LanguageModel(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
