package top.zenrario.usher.rule;

import java.io.IOException;
import java.util.List;

/**
 * 存储管理器
 **/
public interface StorageManager {


    /**
     * 添加数据
     *
     * @param filePath  相对路径
     * @param lineDatas 待添加数据
     * @throws IOException 读写错误
     */
    void add(String filePath, List<byte[]> lineDatas) throws IOException;

    /**
     * 插入数据到某行之后
     *
     * @param filePath  相对路径
     * @param index     插入哪项之后 -1 代表添加到开头
     * @param lineDatas 待添加数据
     */
    void add(String filePath, long index, List<byte[]> lineDatas);

    /**
     * 获取文件的行数
     *
     * @param filePath 相对路径
     * @return 数量
     */
    long count(String filePath);

    /**
     * 删除数据
     *
     * @param originalFilePath 原文件
     * @param start            开始, 从0开始
     * @param end              结束 从1开始
     */
    void remove(String originalFilePath, long start, long end);

    /**
     * 删除数据
     *
     * @param originalFilePath 原文件
     * @param removeIndex      删除的下标集合
     */
    void remove(String originalFilePath, List<Long> removeIndex);

    /**
     * 改动数据
     *
     * @param originalFilePath 原文件
     * @param start            开始, 从0开始
     * @param end              结束 从1开始
     * @param lineDatas        插入的数据
     */
    void change(String originalFilePath, long start, long end, List<byte[]> lineDatas);

    /**
     * 查询数据
     *
     * @param originalFilePath 原文件
     * @param start            开始, 从0开始
     * @param end              结束 从1开始
     */
    List<byte[]> find(String originalFilePath, long start, long end);

    /**
     * 查询文件所有数据
     *
     * @param originalFilePath 原文件
     * @return 数据
     */
    List<byte[]> findAll(String originalFilePath);

    /**
     * 查询数据
     *
     * @param filePath 原文件
     * @param index    索引
     */
    byte[] find(String filePath, long index);


}
