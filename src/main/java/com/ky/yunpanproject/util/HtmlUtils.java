package com.ky.yunpanproject.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML 标签处理
 */
public class HtmlUtils {

    /**
     * 替换指定标签中某个属性的写法：标签 tag 里的 attr="值" 改为 startTag + 值 + endTag。
     * 例：replaceHtmlTag(html, "img", "src", "src=\"/sdcard/note/", "\"") 把 &lt;img src="a.jpg"&gt;
     * 变为 &lt;img src="/sdcard/note/a.jpg"&gt;
     *
     * @param html     原始 html
     * @param tag      标签名，如 img
     * @param attr     属性名，如 src
     * @param startTag 属性值之前的替换文本
     * @param endTag   属性值之后的替换文本
     */
    public static String replaceHtmlTag(String html, String tag, String attr, String startTag, String endTag) {
        if (html == null) {
            return null;
        }
        Pattern tagPattern = Pattern.compile("<\\s*" + Pattern.quote(tag) + "\\b[^>]*>", Pattern.CASE_INSENSITIVE);
        Pattern attrPattern = Pattern.compile("\\b" + Pattern.quote(attr) + "\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE);
        Matcher tagMatcher = tagPattern.matcher(html);
        StringBuffer result = new StringBuffer();
        while (tagMatcher.find()) {
            String tagText = tagMatcher.group();
            Matcher attrMatcher = attrPattern.matcher(tagText);
            if (attrMatcher.find()) {
                tagText = tagText.substring(0, attrMatcher.start())
                        + startTag + attrMatcher.group(2) + endTag
                        + tagText.substring(attrMatcher.end());
            }
            tagMatcher.appendReplacement(result, Matcher.quoteReplacement(tagText));
        }
        tagMatcher.appendTail(result);
        return result.toString();
    }
}
