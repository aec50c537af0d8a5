package top.zenrario.usher.rule;

/**
 * 抽象的存储管理器
 **/
public abstract class AbstractStorageManager implements StorageManager {
}
