/*
 * Keeps an ordered list of byte records in one file per relative path: an 8-byte record count,
 * then records that each have a flag byte (0 live, 1 discarded), 7 padding bytes, an 8-byte data
 * length and the data. Removal marks records as discarded instead of shifting the file, and writes
 * fill discarded space first, pushing any live records they overwrite further down. change is the
 * core path that add and range remove go through: it skips to a live position, collapses the
 * removed records into one discarded record, writes the new data there, then rewrites the count at
 * offset 0. Each public method opens and closes its own RandomAccessFile.
 */
package top.zenrario.usher.rule;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import top.zenrario.usher.rule.exception.RuleIoException;
import top.zenrario.usher.rule.exception.RuleNoTableException;
import top.zenrario.usher.ustream.UStream;

/**
 * 规则：<br>
 * <li>8位long 表示文件行数</li><br>
 * <li>1位byte 是否有效</li><br>
 * <li>7位byte 凑够16位</li><br>
 * <li>8位long 数据所占字节长度</li><br>
 * <li>字节数据</li>
 * 文件存储管理器，用于读写文件
 **/
public class SimpleFileStorageManager extends AbstractStorageManager {

    /**
     * 丢弃位标记
     */
    private static final int DISCARD_MARK = 0x01;
    /**
     * 占位标记长度
     */
    private static final int NULL_MARK = 0x07;
    /**
     * 数据大小标记长度
     */
    private static final int DATA_LENGTH = 0x08;
    /**
     * Seven zero bytes written as the padding of every record header.
     */
    private static final byte[] NULL_MARK_NULL_DATA = new byte[NULL_MARK];
    /**
     * 跟路径 由{@link StorageFactory} 结合 db和table相对路径 生成
     */
    private final String basePath;

    /**
     * 实例化文件存储管理器
     *
     * @param basePath 跟路径
     */
    public SimpleFileStorageManager(String basePath) {
        // Joined in front of every relative path by makeFilePath.
        this.basePath = basePath;
    }

    /**
     * Writes one live record at startPoint. endPoint first moves forward over existing records
     * until the gap ahead of startPoint equals the new record's size (data.length + 16) or leaves
     * room for at least one more header, or until it reaches the end of the file, which is free
     * space. The data of each record it passes that is not discarded is queued, so it is written
     * again later rather than lost.
     */
    private static void writeBytes(RandomAccessFile randomAccessFile, AtomicLong endPoint, AtomicLong startPoint, byte[] data, Queue<byte[]> lineDatasQueue) throws IOException {
        // Full record size, for example 5 data bytes give 5 + 1 + 7 + 8 = 21.
        long itemLength = data.length + DISCARD_MARK + NULL_MARK + DATA_LENGTH;
        // Stops on an exact fit, or when the gap can hold this record plus at least a 16-byte
        // header, so the remainder can later become a discarded record; e.g. item 21 needs a gap
        // of exactly 21 or at least 37.
        while (endPoint.get() < randomAccessFile.length() && endPoint.get() - startPoint.get() != itemLength
                && endPoint.get() - startPoint.get() < itemLength + DISCARD_MARK + NULL_MARK + DATA_LENGTH) {
            randomAccessFile.seek(endPoint.get());
            byte disc = randomAccessFile.readByte();
            randomAccessFile.skipBytes(NULL_MARK);
            long length = randomAccessFile.readLong();
            if (disc == 0) {
                // A live record about to be overwritten is copied whole into the queue so addItem
                // can write it again further on.
                byte[] b = new byte[(int)length];
                randomAccessFile.read(b);
                lineDatasQueue.add(b);
            }
            // Moves past the record whether it was live or discarded.
            endPoint.addAndGet(length + DISCARD_MARK + NULL_MARK + DATA_LENGTH);
        }
        randomAccessFile.seek(startPoint.get());
        // Flag 0 marks the new record as live.
        randomAccessFile.write(0);
        randomAccessFile.write(NULL_MARK_NULL_DATA);
        randomAccessFile.writeLong(data.length);
        randomAccessFile.write(data);
        // The next write begins right after this record.
        startPoint.addAndGet(data.length + DISCARD_MARK + NULL_MARK + DATA_LENGTH);
        // 写过了文件末尾时, 空位从新的文件末尾开始
        endPoint.set(Math.max(endPoint.get(), startPoint.get()));
    }

    /**
     * 从当前位置读出所有有效项
     */
    private static UStream<byte[]> reader(RandomAccessFile randomAccessFile) {
        // Each call reads on to the end of the file. Only records flagged 0 reach the consumer;
        // discarded records are skipped by their stored length.
        return consumer -> {
            try {
                // 读到文件末尾
                while (randomAccessFile.getFilePointer() < randomAccessFile.length()) {
                    byte disc = randomAccessFile.readByte();
                    randomAccessFile.skipBytes(NULL_MARK);
                    long length = randomAccessFile.readLong();
                    if (disc == 0) {
                        byte[] b = new byte[(int)length];
                        randomAccessFile.read(b);
                        consumer.accept(b);
                    } else {
                        // Discarded records are jumped over by their stored length.
                        randomAccessFile.skipBytes((int)length);
                    }
                }
            } catch (IOException e) {
                throw new RuleIoException(e);
            }
        };
    }

    @Override
    public void add(String filePath, List<byte[]> lineDatas) throws RuleIoException {
        // An index of -1 makes change skip and remove nothing, so the data goes in before every
        // existing record.
        add(filePath, -1, lineDatas);
    }


    @Override
    public void add(String filePath, long index, List<byte[]> lineDatas) {
        Path path = Paths.get(makeFilePath(filePath));
        if (!exists(path.toString())) {
            // 文件不存在时新建, 行数为0
            try {
                Files.createDirectories(path.getParent());
                // A new file is just an 8-byte zero count with no records.
                Files.write(path, new byte[DATA_LENGTH]);
            } catch (IOException e) {
                throw new RuleIoException(e);
            }
        }
        // Equal start and end remove nothing; the records go in after index live records and the
        // count grows by their number.
        change(filePath, index, index, lineDatas);
    }


    @Override
    public long count(String filePath) {
        filePath = makeFilePath(filePath);
        if (!exists(filePath)) {
            return 0;
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r")) {
            // Reads only the stored count in the header; records are not scanned.
            return randomAccessFile.readLong();
        } catch (IOException e) {
            throw new RuleIoException(e);
        }
    }

    @Override
    public void remove(String originalFilePath, long start, long end) {
        // With an empty list, change only collapses the range and then pads or truncates the
        // leftover space.
        change(originalFilePath, start, end, Collections.emptyList());
    }

    @Override
    public void remove(String originalFilePath, List<Long> removeIndex) {
        String filePath = makeFilePath(originalFilePath);
        if (!exists(filePath)) {
            throw new RuleNoTableException(originalFilePath);
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw")) {
            //read linecount
            long lineCount = randomAccessFile.readLong();
            // removeItem sorts the caller's list in place and flags each index; the count then
            // drops by the list size.
            removeItem(randomAccessFile, removeIndex);
            randomAccessFile.seek(0);
            randomAccessFile.writeLong(lineCount - removeIndex.size());
        } catch (IOException e) {
            throw new RuleIoException(e);
        }
    }

    @Override
    public void change(String originalFilePath, long start, long end, List<byte[]> lineDatas) {
        String filePath = makeFilePath(originalFilePath);
        if (!exists(filePath)) {
            throw new RuleNoTableException(originalFilePath);
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw")) {
            //read linecount
            long lineCount = randomAccessFile.readLong();
            // The order matters: skip the first start live records, collapse end - start of them
            // into one discarded record, then write the new data at that spot.
            skipItemCount(randomAccessFile, start);
            removeItem(randomAccessFile, end - start);
            addItem(randomAccessFile, lineDatas);
            randomAccessFile.seek(0);
            // E.g. count 10, start 2, end 5 and 4 new records give 10 - 3 + 4 = 11.
            randomAccessFile.writeLong(lineCount - (end - start) + lineDatas.size());
        } catch (IOException e) {
            throw new RuleIoException(e);
        }
    }

    @Override
    public List<byte[]> find(String originalFilePath, long start, long end) {
        String filePath = makeFilePath(originalFilePath);
        if (!exists(filePath)) {
            throw new RuleNoTableException(originalFilePath);
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r")) {
            //skip linecount
            randomAccessFile.skipBytes(8);
            // Skip and limit count live records only, since reader passes on nothing else.
            return reader(randomAccessFile).skip(start).limit(end - start).toList();
        } catch (IOException e) {
            throw new RuleIoException(e);
        }
    }

    @Override
    public List<byte[]> findAll(String originalFilePath) {
        String filePath = makeFilePath(originalFilePath);
        if (!exists(filePath)) {
            throw new RuleNoTableException(originalFilePath);
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r")) {
            //skip linecount
            randomAccessFile.skipBytes(8);
            return reader(randomAccessFile).toList();
        } catch (IOException e) {
            throw new RuleIoException(e);
        }
    }

    @Override
    public byte[] find(String filePath, long index) {
        List<byte[]> bytes = find(filePath, index, index + 1);
        // Asks for the one-record range [index, index + 1) and returns its first element.
        return bytes.get(0);
    }

    /**
     * 按下标删除数据
     *
     * @param randomAccessFile
     * @param removeIndex
     * @throws IOException
     */
    private void removeItem(RandomAccessFile randomAccessFile, List<Long> removeIndex) throws IOException {
        // Sorted indexes let one forward pass reach each record, skipping only the distance from
        // the last one.
        removeIndex.sort(Long::compareTo);
        Iterator<Long> iterator = removeIndex.iterator();
        long readDataIndex = 0L;
        while (iterator.hasNext()) {
            Long next = iterator.next();
            // E.g. indexes 2 and 5: skip 2 live records, flag the third, set readDataIndex to 3,
            // then skip 2 more to reach index 5.
            skipItemCount(randomAccessFile, next - readDataIndex);
            // Lands on the header of the next live record, past any discarded ones.
            skipDiscardItem(randomAccessFile);
            //改标志
            randomAccessFile.write(DISCARD_MARK);
            randomAccessFile.skipBytes(NULL_MARK);
            randomAccessFile.skipBytes((int)randomAccessFile.readLong());
            readDataIndex = next + 1;
        }
    }

    /**
     * 密集写入数据
     *
     * @param randomAccessFile
     * @param lineDatas
     * @throws IOException
     */
    private void addItem(RandomAccessFile randomAccessFile, List<byte[]> lineDatas) throws IOException {
        // startPoint is where new records begin; endPoint marks the end of the free gap ahead of
        // it.
        AtomicLong startPoint = new AtomicLong(randomAccessFile.getFilePointer());
        // Discarded records right at the write position count as free space from the start.
        skipDiscardItem(randomAccessFile);
        AtomicLong endPoint = new AtomicLong(randomAccessFile.getFilePointer());
        Queue<byte[]> lineDatasQueue = new ArrayDeque<>();
        for (byte[] lineData : lineDatas) {
            writeBytes(randomAccessFile, endPoint, startPoint, lineData, lineDatasQueue);
        }
        // Displaced records are rewritten in queue order, and each rewrite may displace and queue
        // further live records until none remain.
        while (!lineDatasQueue.isEmpty()) {
            byte[] poll = lineDatasQueue.poll();
            writeBytes(randomAccessFile, endPoint, startPoint, poll, lineDatasQueue);
        }
        long length;
        //空位到了文件末尾, 就在最后写入的项之后截断文件
        if (endPoint.get() >= randomAccessFile.length()) {
            // Free space reaching the end of the file is cut off instead of being kept as a
            // discarded record.
            randomAccessFile.setLength(startPoint.get());
            endPoint.set(startPoint.get());
        }
        //如果还有空位就补位
        if (endPoint.get() != startPoint.get() && (length = endPoint.get() - startPoint.get() - DISCARD_MARK - NULL_MARK - DATA_LENGTH) >= 0) {
            randomAccessFile.seek(startPoint.get());
            randomAccessFile.writeByte(DISCARD_MARK);
            randomAccessFile.write(NULL_MARK_NULL_DATA);
            randomAccessFile.writeLong(length);
        }
    }

    /**
     * 跳过前面所有无意义项
     *
     * @param randomAccessFile 文件
     * @throws IOException
     */
    private void skipDiscardItem(RandomAccessFile randomAccessFile) throws IOException {
        // Stops at the first live record, or at the end of the file.
        long point;
        // point is reset each pass, so after the loop the seek returns to the start of the live
        // record just probed, or to the end of the file.
        while ((point = randomAccessFile.getFilePointer()) < randomAccessFile.length() && randomAccessFile.readByte() == DISCARD_MARK) {
            randomAccessFile.skipBytes(NULL_MARK);
            //跳过
            long itemLength = randomAccessFile.readLong();
            randomAccessFile.skipBytes((int)itemLength);
        }
        //退回到有效项的开头
        randomAccessFile.seek(point);
    }

    /**
     * 删除数据
     *
     * @param randomAccessFile 文件
     * @param removeCount      删除项数量
     */
    private void removeItem(RandomAccessFile randomAccessFile, long removeCount) throws IOException {
        // The first live record is flagged as discarded, and its length field is overwritten with
        // the summed size of the records walked, less its own header. One discarded record then
        // spans the removed range. Nothing is marked when nothing is to be removed.
        if (removeCount <= 0) {
            return;
        }
        skipDiscardItem(randomAccessFile);
        // The first live record in the range is the one that becomes the merged discarded record.
        long startPoint = randomAccessFile.getFilePointer();
        long skipLength = 0;
        for (int i = 0; i < removeCount; i++) {
            // Discarded records between live ones are added to skipLength so the merged record
            // covers them too.
            while (randomAccessFile.readByte() == DISCARD_MARK) {
                randomAccessFile.skipBytes(NULL_MARK);
                //跳过
                long itemLength = randomAccessFile.readLong();
                randomAccessFile.skipBytes((int)itemLength);
                skipLength += DISCARD_MARK + NULL_MARK + DATA_LENGTH;
                skipLength += itemLength;
            }
            randomAccessFile.skipBytes(NULL_MARK);
            //跳过
            long itemLength = randomAccessFile.readLong();
            randomAccessFile.skipBytes((int)itemLength);
            skipLength += DISCARD_MARK + NULL_MARK + DATA_LENGTH;
            skipLength += itemLength;
        }
        //改标志
        randomAccessFile.seek(startPoint);
        randomAccessFile.write(DISCARD_MARK);
        randomAccessFile.skipBytes(NULL_MARK);
        // E.g. removing records with 10 and 20 data bytes gives skipLength 26 + 36 = 62, so length
        // 46 is written and the record spans all 62 bytes.
        randomAccessFile.writeLong(skipLength - DISCARD_MARK - NULL_MARK - DATA_LENGTH);
        // Leaves the pointer at the merged discarded record so addItem can reuse its space.
        randomAccessFile.seek(startPoint);
    }

    /**
     * 跳过多少项表头
     *
     * @param randomAccessFile file
     * @param offSet           项数
     * @throws IOException IO
     */
    private void skipItemCount(RandomAccessFile randomAccessFile, long offSet) throws IOException {
        // Each pass skips discarded records and then one live record, so offSet counts live
        // records only; zero or negative skips nothing.
        for (int i = 0; i < offSet; i++) {
            skipDiscardItem(randomAccessFile);
            //skip
            randomAccessFile.skipBytes(DISCARD_MARK + NULL_MARK);
            //skip
            long length = randomAccessFile.readLong();
            randomAccessFile.skipBytes((int)length);
        }
    }

    /**
     * 拼接成正确路径
     *
     * @param relativePath 相对路径
     * @return 拼接后的绝对路径
     */
    private String makeFilePath(String relativePath) {
        // Paths.get joins the base path and the relative path with the platform separator.
        Path path = Paths.get(basePath, relativePath);
        return path.toString();
    }

    /**
     * 判断文件是否真实存在
     *
     * @param absolutePath 文件绝对路径
     * @return 是否存在
     */
    private boolean exists(String absolutePath) {
        // Missing files make callers return 0 or throw RuleNoTableException.
        return new File(absolutePath).exists();
    }

}
