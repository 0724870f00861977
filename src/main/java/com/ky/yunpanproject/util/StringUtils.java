/*
 * Splits note html into img tags and the text between them, and reads an img tag's src value; both
 * use the precompiled case-insensitive patterns.
 */
package com.ky.yunpanproject.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 笔记内容（html）中图片标签的处理
 */
public class StringUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 captures the opening quote and \1 requires the same quote to close the value, so
     * src='a"b.png' yields a"b.png; an unquoted src does not match.
     */
    private static final Pattern IMG_SRC = Pattern.compile("\\bsrc\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE);

    /**
     * 按 img 标签切分 html：每个 &lt;img ...&gt; 单独一段，其余文字按原顺序成段
     */
    public static List<String> cutStringByImgTag(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher matcher = IMG_TAG.matcher(html);
        int last = 0;
        while (matcher.find()) {
            // Empty text pieces are skipped, so a leading tag or two adjacent tags add no empty
            // strings: "x<img a><img b>" yields "x", "<img a>", "<img b>".
            if (matcher.start() > last) {
                list.add(html.substring(last, matcher.start()));
            }
            list.add(matcher.group());
            last = matcher.end();
        }
        if (last < html.length()) {
            list.add(html.substring(last));
        }
        return list;
    }

    /**
     * 取 img 标签的 src，没有时返回 null
     */
    public static String getImgSrc(String imgTag) {
        if (imgTag == null) {
            return null;
        }
        Matcher matcher = IMG_SRC.matcher(imgTag);
        if (matcher.find()) {
            return matcher.group(2);
        }
        return null;
    }
}
