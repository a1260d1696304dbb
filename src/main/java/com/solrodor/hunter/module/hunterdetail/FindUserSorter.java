/*
 * Sorts a FindUser list in place by spell name. Names starting with # go after all others, and the
 * rest are ordered case-insensitively.
 */
package com.solrodor.hunter.module.hunterdetail;

import com.solrodor.hunter.entity.vo.FindUser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FindUserSorter {

    private static final String HASH_PREFIX = "#";

    public void sortBySpellName(List<FindUser> findUserList) {
        Collections.sort(findUserList, new SpellNameComparator());
    }

    class SpellNameComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            FindUser f1 = (FindUser) o1;
            FindUser f2 = (FindUser) o2;
            return compareSpellNames(f1, f2);
        }

        public int compareSpellNames(FindUser f1, FindUser f2) {
            // A #-prefixed name always sorts after a plain one, giving for example Alice, bob, #9;
            // a null spell name throws NullPointerException.
            if (f1.getSpellName().startsWith(HASH_PREFIX)
                    && !f2.getSpellName().startsWith(HASH_PREFIX)) {
                return 1;
            } else if (!f1.getSpellName().startsWith(HASH_PREFIX)
                    && f2.getSpellName().startsWith(HASH_PREFIX)) {
                return -1;
            } else {
                // When both names are in the same group, their upper-cased forms are compared, so
                // alice and ALICE tie and keep their input order, because Collections.sort is
                // stable.
                return f1.getSpellName().toUpperCase()
                        .compareTo(f2.getSpellName().toUpperCase());
            }
        }
    }
}
