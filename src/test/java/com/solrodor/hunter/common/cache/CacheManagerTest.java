/*
 * Checks that CacheManager keeps its entries in the directory it is given, so a new instance on
 * the same directory sees what an earlier one stored. It also checks that both remove and put with
 * null leave the key absent for such a new instance. Each test gets its own temporary folder from
 * the rule.
 */
package com.solrodor.hunter.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keptValueOutlivesTheInstanceThatStoredIt() throws Exception {
        File dir = folder.newFolder("objects");
        new CacheManager(dir).put("complainList", new ArrayList<String>(Arrays.asList("a", "b")));

        assertEquals(Arrays.asList("a", "b"), new CacheManager(dir).get("complainList"));
    }

    @Test
    public void removedOrNulledKeyIsGoneAfterRestart() throws Exception {
        File dir = folder.newFolder("objects");
        CacheManager cache = new CacheManager(dir);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.remove("a");
        cache.put("b", null);

        CacheManager restarted = new CacheManager(dir);
        assertNull(restarted.get("a"));
        assertNull(restarted.get("b"));
    }
}
