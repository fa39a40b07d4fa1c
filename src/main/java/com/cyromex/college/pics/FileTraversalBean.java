package com.cyromex.college.pics;

import java.io.Serializable;
import java.util.List;

/**
 * 一个图片文件夹：文件夹名称和其中图片的路径
 */
public class FileTraversalBean implements Serializable {
    /** 文件夹名称 */
    public String filename;
    /** 文件夹下图片的完整路径 */
    public List<String> filecontent;
}
