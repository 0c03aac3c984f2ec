/*
 * Builds a tree of nodes over fr3 layout nodes, where a node's children are the nearest descendant
 * layout nodes passing F.d(8). With useMergedTree, a node whose config has flag c folds its
 * non-merging descendants' configs into its own and reports merging descendants as children.
 * collectChildren can also add fake children built from the config. The collectors append to a
 * caller-supplied list and process only the range they appended.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SemanticsTreeNode {
    /**
     * fakeChild sets this. A fake node returns no children from collectChildren and takes its
     * coordinator from its merging parent.
     */
    public boolean isFake;
    public final int id;
    public final kf4 owner;
    public SemanticsTreeNode parent;
    public final fr3 layoutNode;
    public final boolean useMergedTree;
    public final we6 unmergedConfig;

    public SemanticsTreeNode(kf4 owner, boolean useMergedTree, fr3 layoutNode, we6 unmergedConfig) {
        this.owner = owner;
        this.useMergedTree = useMergedTree;
        this.layoutNode = layoutNode;
        this.unmergedConfig = unmergedConfig;
        this.id = layoutNode.b;
    }

    /**
     * With bit 0 set, the first flag becomes !useMergedTree; with bit 1 clear, fake children are
     * added. Flags 4, as passed by isUnmergedLeaf, has both bits clear and so gives
     * getReplacedChildren(false, true).
     */
    public static List getChildrenOf$default(int flags, SemanticsTreeNode node) {
        return node.getReplacedChildren((flags & 1) != 0 ? !node.useMergedTree : false, (flags & 2) == 0);
    }

    public final SemanticsTreeNode fakeChild(f56 kind, el2 configure) {
        we6 config = new we6();
        config.c = false;
        config.d = false;

        configure.invoke(config);
        // Fake nodes get ids far above the real ones so they never collide
        SemanticsTreeNode node = new SemanticsTreeNode(
                new bf6(configure),
                false,
                new fr3(true, id + (kind != null ? 1000000000 : 2000000000)),
                config
        );
        node.isFake = true;
        node.parent = this;
        return node;
    }

    /**
     * Walks layout children in order and skips any with H() false or P true. A child passing
     * F.d(8) becomes a node; any other is searched through recursively, so intermediate layout
     * nodes never appear in the result.
     */
    public final void collectLayoutChildren(fr3 layoutNode, ArrayList arrayList) {
        int i;
        lk4 children = layoutNode.y();
        Object[] items = children.a;
        int count = children.c;
        for (i = 0; i < count; i = i + 1) {
            Object obj = items[i];
            fr3 child = (fr3) obj;
            if (child.H() && !child.P) {
                if (child.F.d(8)) {
                    arrayList.add(w84.g(child, this.useMergedTree));
                } else {
                    collectLayoutChildren(child, arrayList);
                }
            }
        }
    }

    public final void collectDescendants(ArrayList arrayList, ArrayList arrayList2) {
        int i;
        boolean z;
        // Remembers where this call's additions start. Nested calls append past i2, so the loop
        // sees only this node's direct children while the list doubles as shared scratch space.
        int size = arrayList.size();

        collectChildren(arrayList, false);

        int i2 = arrayList.size();
        for (i = size; i < i2; i = i + 1) {
            SemanticsTreeNode node = (SemanticsTreeNode) arrayList.get(i);
            // A merging child is collected whole and not entered; a non-merging child is entered
            // unless its flag d is set.
            if (node.isMerging()) {
                arrayList2.add(node);
            } else {
                z = node.unmergedConfig.d;
                if (!z) {
                    node.collectDescendants(arrayList, arrayList2);
                }
            }
        }
    }

    public final lv5 getRelativeBounds() {
        // Both bounds methods need a coordinator whose O0().n is true, and fall back to lv5.e
        // otherwise.
        no4 coordinator = getCoordinator();
        // lv5.e is returned when there is no usable coordinator
        if (coordinator != null && coordinator.O0().n) {
            return n78.u(coordinator).O(coordinator, true);
        }
        return lv5.e;
    }

    public final lv5 getAbsoluteBounds() {
        no4 coordinator = getCoordinator();
        if (coordinator != null && coordinator.O0().n) {
            return n78.g(coordinator);
        }
        return lv5.e;
    }

    public final List getReplacedChildren(boolean z, boolean z2) {
        // When z is false, a node with flag d reports no children at all; when z is true this
        // check is skipped.
        if (!z) {
            if (unmergedConfig.d) {
                return rx1.a;
            }
        }
        ArrayList arrayList = new ArrayList();
        List list;
        // A merging node reports the merging nodes found under it rather than its direct children,
        // and it never gets fake children.
        if (isMerging()) {
            list = new ArrayList();
            collectDescendants(arrayList, (ArrayList) list);
            return list;
        }
        list = collectChildren(arrayList, z2);
        return list;
    }

    public final we6 getConfig() {
        boolean merging = isMerging();
        we6 config = this.unmergedConfig;
        if (merging) {
            we6 merged = config.b();
            mergeChildConfigs(new ArrayList<>(), merged);
            return merged;
        }
        return config;
    }

    public final we6 unmergedConfig() {
        return this.unmergedConfig;
    }

    public final boolean isMerging() {
        boolean z;
        if (this.useMergedTree) {
            if (this.unmergedConfig.c) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    /**
     * A fake node asks its merging parent, which is the parent field set by fakeChild. A real node
     * uses its layout node's semantics node, falling back to owner.
     */
    public final no4 getCoordinator() {
        if (this.isFake) {
            SemanticsTreeNode mergingParent = getMergingParent();
            if (mergingParent != null) {
                return mergingParent.getCoordinator();
            }
            return null;
        }
        vi1 semanticsNode = w84.N(this.layoutNode);
        return ei7.S(semanticsNode == null ? this.owner : semanticsNode, 8);
    }

    public final SemanticsTreeNode getMergingParent() {
        // An explicit parent wins. Otherwise, in the merged tree, the result is the nearest layout
        // ancestor whose config has flag c, and failing that the nearest ancestor passing F.d(8).
        if (this.parent != null) {
            return this.parent;
        }
        fr3 ancestor = null;
        if (this.useMergedTree) {
            ancestor = this.layoutNode.v();
            while (ancestor != null) {
                we6 config = ancestor.x();
                if (config != null && config.c) {
                    break;
                }
                ancestor = ancestor.v();
            }
        }
        if (ancestor == null) {
            ancestor = this.layoutNode.v();
            while (ancestor != null && !ancestor.F.d(8)) {
                ancestor = ancestor.v();
            }
        }
        if (ancestor == null) {
            return null;
        }
        return w84.g(ancestor, this.useMergedTree);
    }

    public final boolean isUnmergedLeaf() {
        // A leaf here is a real node with no children, fakes included, and no layout ancestor
        // whose config has flag c.
        if (!this.isFake && getChildrenOf$default(4, this).isEmpty()) {
            fr3 ancestor = this.layoutNode.v();
            while (ancestor != null) {
                we6 config = ancestor.x();
                if (config != null && config.c) {
                    break;
                }
                ancestor = ancestor.v();
            }
            return ancestor == null;
        }
        return false;
    }

    public final void mergeChildConfigs(ArrayList arrayList, we6 mergedConfig) {
        int i;
        // Flag d stops merging below this node, and merging children are skipped because they keep
        // their own configs.
        if (!this.unmergedConfig.d) {
            int size = arrayList.size();
            collectChildren(arrayList, false);

            int i2 = arrayList.size();
            for (i = size; i < i2; i = i + 1) {
                SemanticsTreeNode node = (SemanticsTreeNode) arrayList.get(i);
                if (!node.isMerging()) {
                    mergedConfig.n(node.unmergedConfig);
                    node.mergeChildConfigs(arrayList, mergedConfig);
                }
            }
        }
    }

    public final List collectChildren(ArrayList list, boolean z) {
        if (this.isFake) {
            return rx1.a;
        }
        collectLayoutChildren(this.layoutNode, list);
        if (z) {
            we6 config = this.unmergedConfig;
            zj4 values = config.a;
            f56 kind = (f56) values.g(gf6.w);
            // The kind fake is added only to a node with flag c and at least one child, and it
            // goes last.
            if (kind != null && config.c && !list.isEmpty()) {
                list.add(fakeChild(kind, new hc6(kind, 2)));
            }

            jf6 textKey = gf6.a;
            if (values.c(textKey) && !list.isEmpty() && config.c) {
                List list2 = (List) values.g(textKey);
                String str = null;
                if (list2 != null) {
                    str = (String) ts0.P0(list2);
                }
                if (str != null) {
                    // The text fake uses the string that ts0.P0 picks from the list and is
                    // inserted at index 0, ahead of the real children and the kind fake.
                    list.add(0, fakeChild(null, new j7(str, 27)));
                }
            }
        }
        return list;
    }
}
