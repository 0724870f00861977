package com.common.rtlib.util.log;

import java.util.List;
import java.util.Map;

/**
 * Logging back end with one method per level, each taking a tag and any number of arguments.
 */
public interface Printer {

    void v(String tag, Object... args);

    void d(String tag, Object... args);

    void i(String tag, Object... args);

    void w(String tag, Object... args);

    void e(String tag, Object... args);

    void wtf(String tag, Object... args);

    /**
     * Formats the json content and print it
     *
     * @param json the json content
     */
    void json(String json);

    /**
     * Formats the xml content and print it
     *
     * @param xml the xml content
     */
    void xml(String xml);

    void map(Map map);

    void list(List list);

    /**
     * Overload that logs a throwable along with a message and extra arguments.
     */
    void e(Throwable throwable, String message, Object... args);

    XLogConfig init();

    String getFormatLog();

}
