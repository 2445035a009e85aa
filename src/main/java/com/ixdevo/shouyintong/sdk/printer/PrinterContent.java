/*
 * Records print steps as a list of JSON strings, one per builder call. Each string comes from a
 * small step class that stores its kind code through IPrintType.setType. getContent serializes
 * that list a second time, so the result is a JSON array whose elements are themselves
 * JSON-encoded strings, not nested objects. Steps keep the order of the calls, and nothing is ever
 * removed, so one instance keeps every step added until it is discarded.
 */
package com.ixdevo.shouyintong.sdk.printer;

import com.google.gson.Gson;
import com.ixdevo.shouyintong.sdk.Helper;

import java.util.ArrayList;
import java.util.List;

public class PrinterContent implements IPrinterContent {

    /**
     * One Gson instance encodes every step and the final array.
     */
    Gson gson = new Gson();

    public PrinterContent() {
        actionList = new ArrayList<>();
    }

    /**
     * For example, one printlnText call produces an array holding one quoted, escaped string that
     * contains the step's fields.
     */
    public String getContent() {
        return gson.toJson(actionList);
    }


    /**
     * Each entry is an already-serialized step, not an object, and the list is created in the
     * constructor.
     */
    List<String> actionList;

    @Override
    public void printDividerLine() {
        DividerLine text = new DividerLine();
        actionList.add(gson.toJson(text));
    }

    /**
     * By default Gson leaves out null fields, so printlnText(null) records a TEXT step with no
     * text key.
     */
    @Override
    public void printlnText(String text) {
        Text textInfo = new Text(text, true);
        actionList.add(gson.toJson(textInfo));
    }

    @Override
    public void printText(String text) {
        Text textInfo = new Text(text, false);
        actionList.add(gson.toJson(textInfo));
    }

    @Override
    public void printText(String leftText, String rightText) {
        LeftRightText text = new LeftRightText(leftText, rightText);
        actionList.add(gson.toJson(text));
    }

    @Override
    public void printText(String leftText, int leftAlign, String rightText, int rightAlign) {
        LeftRightAlignText text = new LeftRightAlignText(leftText, leftAlign, rightText, rightAlign);
        actionList.add(gson.toJson(text));
    }

    @Override
    public void printText(String leftText, String center, String rightText) {
        LeftCenterRightText text = new LeftCenterRightText(leftText, center, rightText);
        actionList.add(gson.toJson(text));
    }

    @Override
    public void printBitmap(android.graphics.Bitmap bitmap) {
        // The bitmap is encoded when the step is added, so the JSON holds the string returned by
        // Helper.convert, not the Bitmap object.
        Bitmap printBitmap = new Bitmap(bitmap);
        actionList.add(gson.toJson(printBitmap));
    }

    @Override
    public void printBlankLine(int lines) {
        // The count is stored as given, and zero or negative values are not rejected.
        BlankLine printBitmap = new BlankLine(lines);
        actionList.add(gson.toJson(printBitmap));
    }

    @Override
    public void setAlignment(@IPrinterContent.Alignment int align) {
        // At runtime the value is not checked against ALIGNMENT_LEFT to ALIGNMENT_RIGHT. Only lint
        // checks the annotation.
        Alignment printBitmap = new Alignment(align);
        actionList.add(gson.toJson(printBitmap));
    }

    @Override
    public void setFontSize(@IPrinterContent.FontSize int sizeLevel) {
        FontSize fontSize = new FontSize(sizeLevel);
        actionList.add(gson.toJson(fontSize));
    }

    @Override
    public void printQRCode(String qrcode) {
        QrCode qrCode = new QrCode(qrcode);
        actionList.add(gson.toJson(qrCode));
    }

    @Override
    public void bold() {
        Bold bold = new Bold(true);
        actionList.add(gson.toJson(bold));
    }

    @Override
    public void cancelBold() {
        Bold bold = new Bold(false);
        actionList.add(gson.toJson(bold));
    }

    /**
     * The step classes have public fields because Gson serializes each field by reflection, and
     * the field names become the JSON keys.
     */
    public static class LeftRightText extends IPrintType {
        public String leftText;
        public String rightText;

        public LeftRightText(String leftText, String rightText) {
            this.leftText = leftText;
            this.rightText = rightText;
            super.setType(LEFT_RIGHT_TEXT);
        }
    }

    public static class LeftCenterRightText extends IPrintType {
        public String leftText;
        public String center;
        public String rightText;

        public LeftCenterRightText(String leftText, String center, String rightText) {
            this.leftText = leftText;
            this.center = center;
            this.rightText = rightText;
            super.setType(LEFT_CENTER_RIGHT);
        }
    }

    /**
     * Unlike LeftRightText, this step carries a placement for each side, using the Alignment
     * values 0 to 2.
     */
    public static class LeftRightAlignText extends IPrintType {
        public @IPrinterContent.Alignment
        int leftAlign;
        public @IPrinterContent.Alignment
        int rightAlign;
        public String leftText;
        public String rightText;

        public LeftRightAlignText(String leftText, int leftAlign, String rightText, int rightAlign) {
            this.leftText = leftText;
            this.leftAlign = leftAlign;
            this.rightText = rightText;
            this.rightAlign = rightAlign;
            super.setType(LEFT_RIGHT_ALIGN_TEXT);
        }
    }

    public static class Alignment extends IPrintType {
        public int align;

        public Alignment(int align) {
            this.align = align;
            super.setType(ALIGNMENT);
        }
    }

    public static class QrCode extends IPrintType {
        public String url;

        public QrCode(String url) {
            this.url = url;
            super.setType(QR_CODE);
        }
    }

    public static class Text extends IPrintType {
        public String text;
        /**
         * Gson still writes this private field. It is true for printlnText and false for
         * printText.
         */
        private boolean changeLine = false;

        public Text(String text, boolean changeLine) {
            this.text = text;
            this.changeLine = changeLine;
            super.setType(TEXT);
        }
    }

    public static class Bitmap extends IPrintType {
        /**
         * This holds whatever Helper.convert returns for the image.
         */
        public String bitmapBase64;

        public Bitmap(android.graphics.Bitmap bitmap) {
            this.bitmapBase64 = Helper.convert(bitmap);
            super.setType(BITMAP);
        }
    }

    public static class BlankLine extends IPrintType {
        public int count;

        public BlankLine(int lines) {
            this.count = lines;
            super.setType(BLANK_LINE);
        }
    }

    public static class DividerLine extends IPrintType {
        /**
         * The count is always 1, because both this initializer and the constructor set it and no
         * setter exists.
         */
        private int count = 1;

        public DividerLine() {
            this.count = 1;
            super.setType(DIVIDER_LINE);
        }
    }

    public static class FontSize extends IPrintType {
        public @IPrinterContent.FontSize
        int size;

        public FontSize(@IPrinterContent.FontSize int size) {
            this.size = size;
            super.setType(FONT_SIZE);
        }
    }

    public static class Bold extends IPrintType {
        /**
         * Bold steps with true and false switch the style on and off, and the order in the list
         * decides which text it covers.
         */
        public boolean bold;

        public Bold(boolean bold) {
            this.bold = bold;
            super.setType(BOLD);
        }
    }

}
