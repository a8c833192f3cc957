/*
 * Defines a key made of a byte type and a list of Point entries, with equality and hashing based
 * only on those two, so keys with the same type and points match in hash-based collections. Point
 * holds three ints and two longs and compares on all five. head and useHead take no part in equals
 * or hashCode. toString renders the list followed by "#" and the type.
 */
package com.amap.location.track;

import java.util.ArrayList;
import java.util.Objects;

class TrackKey {
    Point head;
    ArrayList<Point> items;
    byte type;
    boolean useHead;

    public TrackKey(boolean useHead) {
        // items always starts as an empty list, so the null branches in hashCode are reached only
        // if other code sets items to null.
        items = new ArrayList<>();
        this.useHead = useHead;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof TrackKey)) {
            return false;
        }
        TrackKey otherKey = (TrackKey)other;
        // Objects.equals treats two null lists as equal and compares lists element by element
        // using Point.equals.
        return type == otherKey.type && Objects.equals(items, otherKey.items);
    }

    @Override
    public String toString() {
        return items.toString() + "#" + type;
    }

    @Override
    public int hashCode() {
        // The hash uses type and the whole list, matching equals, whatever useHead is
        int result = type;
        // A null list gives just type.
        // Otherwise it uses type and items.
        if (useHead && items == null) {
            return result;
        }
        if (useHead) {
            // Example: type 2 with an empty list gives 2*31+1 = 63, because an empty ArrayList
            // hashes to 1.
            result = result * 31 + items.hashCode();
            return result;
        }
        if (items == null) {
            return result;
        }
        result = result * 31 + items.hashCode();
        return result;
    }

    boolean isValid() {
        // type is a signed byte, so only 1 to 127 count as valid, while 0 and negative values do
        // not.
        return type > 0;
    }

    static class Point {
        long duration;
        int first;
        int second;
        int state;
        long time;

        Point() {}

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || !(other instanceof Point)) {
                return false;
            }
            Point otherPoint = (Point)other;
            return first == otherPoint.first
                       && second == otherPoint.second
                       && time == otherPoint.time
                       && duration == otherPoint.duration
                       && state == otherPoint.state;
        }

        @Override
        public String toString() {
            // state is left out of the text even though equals compares it.
            return first + "," + second + "," + time + "," + duration;
        }

        @Override
        public int hashCode() {
            // Example: first 1, second 2 and every other field 0 give 33*31^3 = 983103.
            int result = first;
            result = result * 31 + second;
            // The int casts keep only the low 32 bits of each long, so equal points still hash
            // alike.
            result = result * 31 + (int)time;
            result = result * 31 + (int)duration;
            return result * 31 + state;
        }
    }
}
