// Stand-in for the label printer SDK (com.obvovan.sdk.lmprinter, not served): a text to put into a template object, chosen by
// index or by name.
package com.obvovan.sdk.lmprinter;

public class TemplateObjectReplacer {
    public enum Type { Index, Name }

    private final Type type;
    private final Integer index;
    private final String name;
    private final String value;
    private final String charsetForEncode;

    public TemplateObjectReplacer(int index, String value, String charsetForEncode) {
        this(Type.Index, index, null, value, charsetForEncode);
    }

    public TemplateObjectReplacer(String name, String value, String charsetForEncode) {
        this(Type.Name, null, name, value, charsetForEncode);
    }

    private TemplateObjectReplacer(Type type, Integer index, String name, String value, String charsetForEncode) {
        this.type = type;
        this.index = index;
        this.name = name;
        this.value = value;
        this.charsetForEncode = charsetForEncode;
    }

    public Type getTypeForDebug() {
        return type;
    }

    public Integer getIndexForDebug() {
        return index;
    }

    public String getNameForDebug() {
        return name;
    }

    public String getValueForDebug() {
        return value;
    }

    public String getCharsetForEncodeForDebug() {
        return charsetForEncode;
    }
}
