/*
 * Demonstrates the storage layer, both index kinds and the push stream helper, printing each
 * result to standard output. main first writes UTF-8 records to the "records" file of shop/orders
 * through a StorageManager, then reads, counts, changes and removes them by position. It then
 * builds a RuleIndex from a RuleIndexInfo, opens a second handle by database, table and index
 * name, and reads and removes through that handle. A NormalIndex and a ListExt stream close the
 * run.
 */
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import top.zenrario.usher.extensions.java.util.List.ListExt;
import top.zenrario.usher.index.NormalIndex;
import top.zenrario.usher.index.RuleIndex;
import top.zenrario.usher.index.RuleIndexInfo;
import top.zenrario.usher.rule.StorageFactory;
import top.zenrario.usher.rule.StorageManager;

/**
 * A short tour of the library. Record files are written under the working directory.
 */
public class Example {

    /**
     * Encodes each string as UTF-8, one byte array per record, in argument order.
     */
    private static List<byte[]> bytes(String... lines) {
        return Arrays.stream(lines).map(l -> l.getBytes(StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    /**
     * Decodes each record back to a string with the same charset used for writing.
     */
    private static List<String> strings(List<byte[]> lines) {
        return lines.stream().map(b -> new String(b, StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    public static void main(String[] args) throws Exception {
        StorageManager storage = StorageFactory.createByDbAndTable("shop", "orders");
        // add without a position puts the records at the front; the file now holds apple, cherry.
        storage.add("records", bytes("apple", "cherry"));
        // Inserting at position 1 places banana between them: apple, banana, cherry.
        storage.add("records", 1, bytes("banana"));
        System.out.println("records: " + strings(storage.findAll("records")));
        // The range is half-open, so 1 to 3 gives banana and cherry.
        System.out.println("records 1..2: " + strings(storage.find("records", 1, 3)));
        System.out.println("count: " + storage.count("records"));
        // Replaces the one record in 0 to 1, giving apricot, banana, cherry.
        storage.change("records", 0, 1, bytes("apricot"));
        System.out.println("after change: " + strings(storage.findAll("records")));
        // Removes position 1, leaving apricot and cherry with a count of 2.
        storage.remove("records", new ArrayList<>(Arrays.asList(1L)));
        System.out.println("after remove: " + strings(storage.findAll("records")) + ", count " + storage.count("records"));

        RuleIndexInfo info = new RuleIndexInfo();
        info.setRangeStart(0);
        info.setRangeEnd(1000);
        info.setSize(10);
        info.setRule("order id");
        info.setIndexName("byId");
        RuleIndex created = new RuleIndex("shop", "orders", info);
        created.add(250, "orders/250");
        // A second locator under the same key is kept beside the first, so selecting 250 returns
        // both in insertion order.
        created.add(250, "orders/250-copy");
        created.add(999, "orders/999");
        System.out.println("select 250: " + created.select(250));
        RuleIndex reopened = new RuleIndex("shop", "orders", "byId");
        System.out.println("reopened, select 999: " + reopened.select(999));
        // Removing a key drops every locator stored under it; the next select returns an empty
        // list.
        reopened.remove(Arrays.asList(250));
        System.out.println("after remove, select 250: " + reopened.select(250));

        NormalIndex<String> byName = new NormalIndex<>("shop", "orders", "byName");
        byName.add("amy", "orders/250");
        byName.add("amy", "orders/999");
        System.out.println("normal select amy: " + byName.select("amy"));
        byName.remove(Arrays.asList("amy"));
        System.out.println("normal after remove: " + byName.select("amy"));

        // Skipping one and keeping three of 5 to 9 gives 6, 7, 8.
        System.out.println("ustream: " + ListExt.ustream(Arrays.asList(5, 6, 7, 8, 9)).skip(1).limit(3).toList());
    }
}
