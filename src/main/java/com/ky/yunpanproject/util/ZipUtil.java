/*
 * Packs a folder's contents into a zip and unpacks selected entries back to disk, both through the
 * shared 8 KB copy loop. ZipFolder lists the top folder and passes each child to zipFile. zipFile
 * recurses with a growing "name/" prefix, so entry names are relative to the top folder.
 * unzipFileByKeyword walks every entry, keeps those whose name contains the keyword, and recreates
 * their folders and files under destDir.
 */
package com.ky.yunpanproject.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 笔记文件（.kynote，zip 格式）的压缩与解压
 */
public class ZipUtil {

    /**
     * 解压 zip 中名称包含 keyword 的条目到 destDir，keyword 为空时解压全部
     */
    public static void unzipFileByKeyword(File zipFile, File destDir, String keyword) throws IOException {
        // exists() is checked first because mkdirs returns false for a folder that is already
        // there; only a failure to create a missing folder aborts, and that happens before the zip
        // is opened.
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("can not create " + destDir);
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // The match is a plain substring test on the full entry path, so the keyword "img"
                // keeps both "img/a.png" and "notes/img.html"; a null or empty keyword keeps every
                // entry.
                if (keyword != null && keyword.length() > 0 && !name.contains(keyword)) {
                    continue;
                }
                File file = new File(destDir, name);
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip need not list a folder entry before the files inside it, so each file's
                // parent folder is created here as well.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = new BufferedInputStream(zip.getInputStream(entry));
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * 把 srcDir 下的内容（不含 srcDir 本身这一层）压缩到 zipPath
     */
    public static void ZipFolder(String srcDir, String zipPath) throws Exception {
        File src = new File(srcDir);
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            // listFiles returns null when srcDir is not a folder or cannot be read; this is
            // reported as an IOException, and the finally block still closes the output.
            File[] files = src.listFiles();
            if (files == null) {
                throw new IOException(srcDir + " is not a folder");
            }
            for (File file : files) {
                zipFile(file, "", out);
            }
        } finally {
            out.close();
        }
    }

    private static void zipFile(File file, String parentPath, ZipOutputStream out) throws IOException {
        String name = parentPath + file.getName();
        if (file.isDirectory()) {
            // A trailing slash marks a folder entry, which is what ZipEntry.isDirectory tests on
            // unzip. For example, srcDir/img/a.png gives the entries "img/" and "img/a.png".
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    zipFile(child, name + "/", out);
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // The entry is closed only after all of the file's bytes are written, which is when
            // ZipOutputStream finishes that entry's size and CRC.
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
