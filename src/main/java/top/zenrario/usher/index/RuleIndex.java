/*
 * Stores an integer-keyed index through the table's storage manager as a fixed number of bucket
 * files plus one info file. findFilePath scales a key's offset from rangeStart by size over the
 * range width to pick its bucket, loading the info record on first use. Each bucket holds one
 * record per key: a 4-byte key followed by repeated pairs of a 4-byte length and UTF-8 path bytes.
 * add inserts records in ascending key order or extends one, remove drops whole records, and
 * select decodes the paths of one key.
 */
package top.zenrario.usher.index;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import top.zenrario.usher.enums.IndexTypeEnum;
import top.zenrario.usher.extensions.java.util.List.ListExt;
import top.zenrario.usher.extensions.java.util.Map.MapExt;
import top.zenrario.usher.util.BytesUtil;

/**
 * 规则索引
 * <p>
 * 存在一种规则, 使其可以达到映射到整数的目的
 */
public class RuleIndex extends AbstractIndex<Integer> {
    /**
     * 索引的路径格式, 依次为库名、表名、索引名和编号
     */
    private static final String         INDEX_PATH = "ruleIndex/%s/%s/index_%s_%d";
    /**
     * 索引信息的路径格式, 依次为库名、表名和索引名
     */
    private static final String         INFO_PATH = "ruleIndex/%s/%s/info_%s";
    /**
     * 索引信息
     */
    private RuleIndexInfo ruleIndexInfo;

    /**
     * Opens an existing index: ruleIndexInfo stays null until the first key lookup reads it from
     * the info file.
     */
    public RuleIndex(String db, String table, String indexName) {
        super(db, table, indexName);
    }

    /**
     * 新建索引: 写入索引信息, 并建好 size 个空的桶文件
     */
    public RuleIndex(String db, String table, RuleIndexInfo ruleIndexInfo) {
        super(db, table, ruleIndexInfo.getIndexName());
        this.ruleIndexInfo = ruleIndexInfo;
        // The info record is written at position 0 of the info file, which is where initIndexInfo
        // reads it back.
        storageManager.add(String.format(INFO_PATH, db, table, indexName), 0, Collections.singletonList(ruleIndexInfo.toBytes()));
        for (int i = 0; i < ruleIndexInfo.getSize(); i++) {
            // Example: size 3 adds empty record lists for buckets index_<name>_0, _1 and _2.
            storageManager.add(String.format(INDEX_PATH, db, table, indexName, i), 0, Collections.emptyList());
        }
    }

    @Override
    public IndexTypeEnum type() {
        return IndexTypeEnum.RULE_INDEX;
    }

    @Override
    public void add(Integer key, String path) {
        String filePath = findFilePath(key);
        List<byte[]> bytes = storageManager.findAll(filePath);
        int i = 0;
        for (; i < bytes.size(); i++) {
            byte[] data = bytes.get(i);
            Integer k = BytesUtil.changeByteToInteger(data, 0, 4);
            // Smaller keys are skipped; the loop stops at the first larger key.
            if (k.compareTo(key) < 0) {
                continue;
            } else if (Objects.equals(key, k)) {
                // Walks the path entries: each is a 4-byte length then that many bytes, so j
                // advances by length + 4; finding an equal path ends add with nothing written.
                for (int j = 4; j < data.length; ) {
                    int length = BytesUtil.changeByteToInteger(data, j, 4);
                    String result = BytesUtil.changeByteToString(data, j + 4, length, StandardCharsets.UTF_8);
                    if (Objects.equals(path, result)) {
                        return;
                    }
                    j += length + 4;
                }
                byte[] pathBytes = path.getBytes(StandardCharsets.UTF_8);
                byte[] pathBytesLength = BytesUtil.changeIntegerToByte(pathBytes.length);
                // 每条路径以长度开头, 随后是路径内容
                byte[] newBytes = BytesUtil.concat(data, pathBytesLength, pathBytes);
                storageManager.add(filePath, i, Collections.singletonList(newBytes));
                return;
            }
            // Reached only at the first larger key, so i is that key's position and the new record
            // goes before it; if no larger key exists, i equals the record count.
            break;
        }
        // 没有该key的记录: 新记录 [key][长度][路径] 插在第一个更大的key之前, 或文件末尾
        byte[] pathBytes = path.getBytes(StandardCharsets.UTF_8);
        // Example: key 7 with path "a/b" gives 4 key bytes, 4 length bytes holding 3, then the 3
        // path bytes, 11 bytes in all.
        byte[] newBytes = BytesUtil.concat(BytesUtil.changeIntegerToByte(key), BytesUtil.changeIntegerToByte(pathBytes.length), pathBytes);
        storageManager.add(filePath, i, Collections.singletonList(newBytes));
    }

    @Override
    public void remove(List<Integer> key) {
        // Each key is mapped to its bucket file, and that file is read once per key.
        Map<Integer, String> filePathMap = findFilePath(key);
        for (Map.Entry<Integer, String> entry : filePathMap.entrySet()) {
            Integer k = entry.getKey();
            String filePath = entry.getValue();
            List<byte[]> bytes = storageManager.findAll(filePath);
            // Positions are collected as longs for storageManager.remove; the scan relies on
            // ascending key order and stops at the first larger key.
            List<Long> removeList = new ArrayList<>();
            for (int i = 0; i < bytes.size(); i++) {
                byte[] data = bytes.get(i);
                Integer k2 = BytesUtil.changeByteToInteger(data, 0, 4);
                if (k2.compareTo(k) < 0) {
                    continue;
                } else if (k2.compareTo(k) == 0) {
                    // Every record carrying the key is collected, so all of its paths go at once.
                    removeList.add((long) i);
                } else {
                    break;
                }
            }
            // Called even when removeList is empty, for example for a key that has no record.
            storageManager.remove(filePath, removeList);
        }


    }

    @Override
    public List<String> select(Integer key) {
        String filePath = findFilePath(key);
        List<byte[]> bytes = storageManager.findAll(filePath);
        List<String> results = new ArrayList<>();
        for (byte[] data : bytes) {
            Integer k = BytesUtil.changeByteToInteger(data, 0, 4);
            // Unlike add and remove, this skips any non-matching key instead of stopping at a
            // larger one, so an absent key scans the whole bucket.
            if (!Objects.equals(k, key)) {
                continue;
            }
            for (int j = 4; j < data.length; ) {
                int length = BytesUtil.changeByteToInteger(data, j, 4);
                String result = BytesUtil.changeByteToString(data, j + 4, length, StandardCharsets.UTF_8);
                results.add(result);
                j += length + 4;
            }
            // Only the first matching record is decoded; an absent key returns an empty list.
            break;
        }
        return results;
    }

    /**
     * 找到文件路径
     *
     * @param key 键
     *
     * @return {@link String}
     */
    private String findFilePath(Integer key) {
        // Single-key case of the batch mapping below, read back by the same key.
        Map<Integer, String> fileContext = findFilePath(Collections.singletonList(key));
        return fileContext.get(key);
    }

    /**
     * 找到文件路径
     *
     * @param keys 键
     *
     * @return {@link Map}<{@link Integer}, {@link String}>
     */
    private Map<Integer, String> findFilePath(List<Integer> keys) {
        initIndexInfo();
        Integer rangeStart = ruleIndexInfo.getRangeStart();
        Integer rangeEnd = ruleIndexInfo.getRangeEnd();
        Integer size = ruleIndexInfo.getSize();
        int range = rangeEnd - rangeStart;
        // prop is buckets per integer: with range 0 to 100 and size 4 it is 0.04, so key 30 goes
        // to bucket (int)(30 * 0.04) = 1 and key 99 to bucket 3.
        float prop = size * 1.0f / range;
        // Keys are grouped by bucket number and each number is turned into its file path; the
        // returned map gives each key its bucket file path, as add, remove and select use it.
        return MapExt.ustream(ListExt.ustream(keys).groupBy(t -> (int) ((t - rangeStart) * prop)))
                .mapKey(t -> String.format(INDEX_PATH, db, table, indexName, t))
                .flipKeyAndValue()
                .inflateKey(t -> t)
                .toMap();
    }

    private void initIndexInfo() {
        // Reads the info record once and caches it; an index built from a RuleIndexInfo already
        // has it and skips the read.
        if (ruleIndexInfo != null) {
            return;
        }
        byte[] bytes = storageManager.find(String.format(INFO_PATH, db, table, indexName), 0L);
        ruleIndexInfo = RuleIndexInfo.makeByByte(bytes);
    }

}
