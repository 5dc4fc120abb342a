/*
 * Reads the emoticon table from the assets file named below. The constructor opens the reader,
 * getEmoticons reads it to the end once, and close releases it, in that order. If the file cannot
 * be opened the reader stays null and getEmoticons returns null.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 从 assets/emoji/emoticons 读取表情表：每行 "表情代码<TAB>图片路径"
 */
public class EmoticonsLoader {

    static final String DATA_FILE = "emoji/emoticons";

    private BufferedReader reader;

    public EmoticonsLoader(Context context) {
        try {
            // The file is decoded as UTF-8 so that codes outside ASCII read correctly.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 全部表情，读取失败时为 null
     */
    public ArrayList<Emoticon> getEmoticons() {
        if (reader == null) {
            return null;
        }
        ArrayList<Emoticon> emoticons = new ArrayList<Emoticon>();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines that split into exactly two parts are used, so an empty line or
                // "a\tb\tc" is skipped, and so is "a\t", because split drops the empty trailing
                // part.
                String[] parts = line.split("\t");
                if (parts.length == 2) {
                    emoticons.add(new Emoticon(parts[0], parts[1]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error throws away the rows already read and returns null instead of a partial
            // list.
            return null;
        }
        return emoticons;
    }

    public void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the reader makes a second close do nothing and makes getEmoticons return
            // null afterwards.
            reader = null;
        }
    }
}
