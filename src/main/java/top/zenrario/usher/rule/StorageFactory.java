package top.zenrario.usher.rule;

/**
 * 创建仓库管理器
 **/
public class StorageFactory {

    /**
     * 根据db和table确定存放的文件位置并创建管理器
     *
     * @param db    db
     * @param table table
     * @return 管理器
     */
    public static StorageManager createByDbAndTable(String db, String table) {
        // All files for one table live under the "db/table" base path.
        return new SimpleFileStorageManager(db + "/" + table);
    }

}
