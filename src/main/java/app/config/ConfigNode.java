/*
 * Holds one node of a tree of keyed string values and looks nodes up by dot-separated paths. A
 * node of kind 1 keeps a list of references as its value. The first call to findNode,
 * findNodeByPrefix, getChildren or getValue resolves those references. Each referenced node is
 * found from root, its children are merged in and its value is taken. Resolution sets kind to 0
 * before any lookup, so it runs once per node.
 */
package app.config;

import app.dispatch.TextFormat;

import java.util.ArrayList;
import java.util.Iterator;

public class ConfigNode {
    /**
     * Only kind 1 is tested here, so a parser node of kind 3 (multi-line text) behaves like kind
     * 0.
     */
    public int kind;
    /**
     * Node that reference paths are looked up from; when it is null, resolveReferences returns at
     * once and leaves the node unresolved.
     */
    public ConfigParser root;
    public String key;
    public String value;
    /**
     * ConfigNode entries in insertion order; null until the first addChild.
     */
    public ArrayList children;

    public final void addChild(ConfigNode configNode) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(configNode);
    }

    /**
     * configNode is the node whose resolution started the chain, and a reference pointing straight
     * back at it is reported and skipped. With several references, children from each valid one
     * are merged in turn and the value of the last valid one is kept. Invalid references are
     * printed and ignored.
     */
    public final void resolveReferences(ConfigNode configNode) {
        if (this.root == null) {
            return;
        }
        String references = this.value;
        // Marking the node resolved first means a lookup from root that passes through this node
        // does not start resolving it again.
        this.kind = 0;
        this.value = "";
        if (references == null || references.isEmpty()) {
            return;
        }
        Iterator it = ((ArrayList) TextFormat.splitList(references)).iterator();
        while (it.hasNext()) {
            String reference = (String) it.next();
            if (reference != null && !reference.isEmpty()) {
                boolean overwrite = false;
                // A leading '!' turns on overwrite for this reference, e.g. "!base.style" looks up
                // base.style and lets its children replace matching ones here.
                if (reference.startsWith("!")) {
                    reference = reference.substring(1);
                    overwrite = true;
                }
                ConfigNode target = this.root.findNode(reference);
                if (target == null) {
                    System.out.println("Reference to " + reference + " is invalid");
                } else if (target == configNode) {
                    System.out.println("Reference to " + reference + " is cycle reference");
                } else {
                    mergeFrom(target, overwrite);
                    // Passing configNode along lets a chain of references check each target
                    // against the node that started it.
                    this.value = target.getValue(configNode);
                }
            }
        }
    }

    /**
     * Splits at the first dot and recurses: "a.b.c" finds child a, then b.c below it, while "a."
     * returns child a itself. Segments are trimmed, and with duplicate keys the first child wins.
     */
    public final ConfigNode findNode(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        if (this.kind == 1) {
            resolveReferences(this);
        }
        int indexOf = str.indexOf(".");
        if (indexOf < 0) {
            String trim = str.trim();
            ArrayList arrayList = this.children;
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ConfigNode configNode = (ConfigNode) it.next();
                    if (configNode.key.equals(trim)) {
                        return configNode;
                    }
                }
                return null;
            }
            return null;
        }
        String head = str.substring(0, indexOf).trim();
        String rest = str.substring(indexOf + 1).trim();
        ConfigNode child = findNode(head);
        if (child == null) {
            return null;
        }
        return !rest.isEmpty() ? child.findNode(rest) : child;
    }

    /**
     * Same walk as findNode, but a child matches when the segment starts with its key, so "colors"
     * matches a child keyed "color"; the first match in order wins.
     */
    public final ConfigNode findNodeByPrefix(String str) {
        if (this.kind == 1) {
            resolveReferences(this);
        }
        if (str == null) {
            return null;
        }
        int indexOf = str.indexOf(".");
        if (indexOf < 0) {
            if (this.children != null) {
                String trim = str.trim();
                Iterator it = this.children.iterator();
                while (it.hasNext()) {
                    ConfigNode configNode = (ConfigNode) it.next();
                    if (trim.startsWith(configNode.key)) {
                        return configNode;
                    }
                }
                return null;
            }
            return null;
        }
        String head = str.substring(0, indexOf).trim();
        String rest = str.substring(indexOf + 1).trim();
        ConfigNode child = findNodeByPrefix(head);
        if (child != null) {
            return !rest.isEmpty() ? child.findNodeByPrefix(rest) : child;
        }
        return null;
    }

    /**
     * Returns a new list, so changing it leaves this node's children as they are, though the nodes
     * inside are shared.
     */
    public final ArrayList getChildren() {
        if (this.kind == 1) {
            resolveReferences(this);
        }
        ArrayList arrayList = this.children;
        return arrayList != null ? new ArrayList(arrayList) : new ArrayList(0);
    }

    public final String getValue(ConfigNode configNode) {
        if (this.kind == 1) {
            resolveReferences(configNode);
        }
        String str = this.value;
        return str == null ? "" : str;
    }

    /**
     * Matches source children to this node's children by key and recurses into each match. Without
     * overwrite, an existing child keeps its value and kind and only gains missing descendants.
     */
    public final void mergeFrom(ConfigNode configNode, boolean overwrite) {
        // A reference node gets its children only when getChildren resolves it.
        if (configNode.kind != 1 && configNode.children == null) {
            return;
        }
        new ArrayList();
        // Going through getChildren resolves a reference source before its children are read.
        ArrayList children = configNode.getChildren();
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ConfigNode source = (ConfigNode) it.next();
            ConfigNode findNode = findNode(source.key);
            if (findNode != null) {
                if (overwrite) {
                    findNode.key = source.key;
                    findNode.value = source.value;
                    findNode.kind = source.kind;
                }
                findNode.mergeFrom(source, overwrite);
            } else {
                // A copy, so a later merge or overwrite into it leaves the referenced node as it is.
                ConfigNode copy = new ConfigNode();
                // Children are copied first, recursively, so the copy holds a new subtree.
                copy.mergeFrom(source, overwrite);
                copy.root = source.root;
                copy.key = source.key;
                copy.value = source.value;
                copy.kind = source.kind;
                addChild(copy);
            }
        }
    }
}
