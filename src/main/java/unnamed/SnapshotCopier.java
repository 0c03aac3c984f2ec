/*
 * Builds a SnapshotResult from a SnapshotHolder by copying each occupied slot of the holder's
 * hash-indexed state map into a new map. Each copied value first passes through the context's
 * mapper. The copied keys are also collected into an int list, to which 0 and the holder's root id
 * are added when the source map lacks them. That list is then sorted and returned together with
 * the new map and the root id.
 */
package unnamed;

import java.util.Arrays;

public final class SnapshotCopier implements Snapshotter {
    public final SnapshotHolder source;

    public SnapshotCopier(SnapshotHolder source) {
        this.source = source;
    }

    @Override
    public SnapshotResult copy(ReadContext context) {
        SnapshotHolder snapshotHolder = this.source;
        // The cast requires storage to be a MutableStateMap; any other type throws
        // ClassCastException here.
        StateMap originalMap = (MutableStateMap) snapshotHolder.storage;

        // The two extra slots leave room for the 0 and the root id that may be added after the
        // scan.
        IntSetBuilder idsSetBuilder = new IntSetBuilder(2 + originalMap.size);
        MutableStateMap newMap = new MutableStateMap(originalMap.size);

        int[] hashes = originalMap.hashes;
        Object[] entries = originalMap.entries;
        long[] metadata = originalMap.metadata;
        // The scan is skipped when metadata has fewer than two words; otherwise it visits words 0
        // through length minus 2.
        int lastMetadataIndex = metadata.length - 2;
        if (lastMetadataIndex >= 0) {
            int metadataIndex = 0;
            // Scan the metadata in groups of 8 bytes; a byte below 0x80 marks an occupied slot.
            while (true) {
                long metadataTimed8 = metadata[metadataIndex];
                // When this expression equals the per-byte high-bit mask, no byte in the word
                // marks a full slot, so the whole word is skipped.
                if ((((~metadataTimed8) << 7) & metadataTimed8 & (-9187201950435737472L)) != (-9187201950435737472L)) {
                    // Evaluates to 8 for every word before the last and to 7 for the last one.
                    // When the index equals the last index, ~0 is -1, whose top bit gives 1. For
                    // an earlier word the difference is negative, so its complement is
                    // non-negative and gives 0.
                    int slotLoopMax = 8 - ((~(metadataIndex - lastMetadataIndex)) >>> 31);
                    long metadataTimedBC = metadataTimed8;
                    for (int slotIndex = 0; slotIndex < slotLoopMax; slotIndex++) {
                        // Bytes are tested from the low end, shifting right 8 bits per slot. Slot
                        // s of word w is entry w*8+s; for example, word 2 slot 3 is entry 19.
                        if ((metadataTimedBC & 255L) < 128) {
                            int entryIndex = (metadataIndex << 3) + slotIndex;
                            int hash = hashes[entryIndex];
                            Entry state = (Entry) entries[entryIndex];
                            idsSetBuilder.add(hash);
                            // Each copy keeps the entry's hash and its data, but its value is
                            // replaced by the mapper's result cast to StateFactory.
                            newMap.set(hash, new ObjectRecord((StateFactory) context.mapper.invoke(state.value), state.data));
                        }
                        metadataTimedBC >>= 8;
                    }
                    // Only the last word gives 7, so this break ends the scan right after that
                    // word's slots.
                    if (slotLoopMax != 8) {
                        break;
                    }
                }
                if (metadataIndex == lastMetadataIndex) {
                    break;
                }
                metadataIndex++;
            }
        }
        // When key 0 is missing from the source, 0 is written at index 0 of the content array
        // after room is made for it, and size grows by one.
        boolean containsZero = originalMap.containsKey(0);
        if (!containsZero) {
            int index = 0;
            if (idsSetBuilder.size < index) {
                ErrorHelper.throwIndexOutOfBounds("Index must be between 0 and size");
                throw null;
            }
            idsSetBuilder.ensureCapacity(idsSetBuilder.size + 1);
            int[] internalArray = idsSetBuilder.content;
            int copyFromIndex = idsSetBuilder.size - index;
            if (copyFromIndex != 0) {
                ArrayHelper.copyInto(index + 1, index, idsSetBuilder.size, internalArray, internalArray);
            }
            internalArray[index] = 0;
            idsSetBuilder.size++;
        }
        // The root id is added only when the source map lacks it, because a present root id was
        // already collected during the scan.
        boolean containsRoot = originalMap.containsKey(snapshotHolder.rootId);
        if (!containsRoot) {
            int rootId = snapshotHolder.rootId;
            idsSetBuilder.add(rootId);
        }
        int b2 = idsSetBuilder.size;
        // Sorts only the first size entries, because the content array may have spare capacity
        // beyond them.
        if (b2 != 0) {
            int[] internalArray = idsSetBuilder.content;
            Intrinsics.checkNotNullParameter(internalArray, "<this>");
            Arrays.sort(internalArray, 0, b2);
        }
        return new SnapshotResult(idsSetBuilder, newMap, snapshotHolder.rootId, EmptyArray.EMPTY);
    }
}
