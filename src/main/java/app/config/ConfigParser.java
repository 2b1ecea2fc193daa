/*
 * Parses a tab-indented text configuration from a UTF-8 stream into a ConfigNode tree rooted at
 * the parser itself. Each line that is not blank or a '#' comment becomes a node whose depth is
 * its count of leading tabs. The line gives a key plus an optional value after '==' (plain), '=>'
 * (references resolved later) or '=:' (multi-line block). parseNodes calls itself one level deeper
 * when indentation grows and hands back the first shallower node, so each caller can attach it at
 * the right level. Format errors are thrown as IOException carrying the current line number.
 */
package app.config;

import app.dispatch.IntBox;

import androidx.recyclerview.widget.StringHelpers;

import app.model.JsonModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ConfigParser extends ConfigNode {
    // Reads nodes of the level held in parentLevel; returns the first node met at a lower level
    // and stores that level in parentLevel, or returns null at the end of input.
    public final ConfigNode parseNodes(BufferedReader bufferedReader, IntBox lineNumber, ConfigNode parentNode, IntBox parentLevel) throws IOException {
        String readLine;
        int beginLine;
        ConfigNode configNode = parentNode;
        while (true) {
            readLine = bufferedReader.readLine();
            if (readLine != null) {
                lineNumber.value++;
            }
            if (readLine == null) {
                return null;
            }
            String trim = readLine.trim();
            // Blank lines and lines whose trimmed text starts with '#' are skipped without making
            // a node.
            if (!trim.isEmpty() && !trim.startsWith("#")) {
                ConfigNode node = new ConfigNode();
                node.kind = 0;
                // Giving every parsed node the parser as root makes reference paths resolve from
                // the top of the tree.
                node.root = this;
                int length = readLine.length();
                int lastTab = -1;
                // Only tabs at the very start count, so spaces add no depth and a space before a
                // tab ends the count.
                for (int pos = 0; pos < length; pos++) {
                    if (readLine.charAt(pos) != '\t') {
                        break;
                    }
                    lastTab = pos;
                }
                // The node level is the number of leading tabs
                int level = lastTab + 1;
                int indexOf = trim.indexOf('=');
                // A line without '=' is a bare key with a null value; "key=" with nothing after it
                // also leaves the value null.
                if (indexOf < 0) {
                    node.key = trim;
                } else {
                    node.key = trim.substring(0, indexOf).trim();
                    int length2 = trim.length();
                    int typeIndex = indexOf + 1;
                    if (length2 > typeIndex) {
                        char charAt = trim.charAt(typeIndex);
                        // The character after the first '=' picks the type: "size==10" gives key
                        // size with a plain value from "10", "base=>a.b" gives a reference and
                        // "body=:" gives a block.
                        if (charAt == ':') {
                            // Multi-line value enclosed in ":{" and ":}" lines
                            node.kind = 3;
                            String readLine2 = bufferedReader.readLine();
                            if (readLine2 == null) {
                                beginLine = lineNumber.value;
                            } else {
                                beginLine = lineNumber.value + 1;
                                lineNumber.value = beginLine;
                            }
                            if (readLine2 == null || !readLine2.trim().equals(":{")) {
                                throw new IOException(StringHelpers.i(beginLine, "Begin symbol (':{') expected, line ", ": ", readLine2));
                            }
                            StringBuilder sb = new StringBuilder();
                            while (true) {
                                readLine = bufferedReader.readLine();
                                if (readLine != null) {
                                    lineNumber.value++;
                                }
                                if (readLine == null || readLine.trim().equals(":}")) {
                                    break;
                                }
                                // Strips at most level+1 leading tabs, so under a node at depth 1
                                // the line "\t\t\tx" becomes "\tx". Capping at length-1 keeps
                                // charAt in range, and an empty line stays empty.
                                int min = Math.min(level, readLine.length() - 1);
                                int tabCount = 0;
                                while (tabCount <= min && readLine.charAt(tabCount) == '\t') {
                                    tabCount++;
                                }
                                sb.append(readLine.substring(tabCount));
                                sb.append("\n");
                            }
                            if (readLine == null) {
                                throw new IOException("End symbol (':}') expected, line " + lineNumber.value);
                            }
                            // Every line was followed by "\n", so dropping the last character
                            // joins the lines with newlines; an empty block gives "".
                            if (sb.length() > 0) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append((Object) sb.substring(0, sb.length() - 1));
                                node.value = sb2.toString();
                            } else {
                                node.value = "";
                            }
                        } else if (charAt == '=') {
                            // indexOf+2 skips both marker characters, so "a==b" gives the text
                            // "b".
                            node.value = trim.substring(indexOf + 2);
                            node.value = JsonModel.parseValue(node.value);
                            node.kind = 0;
                        } else if (charAt == '>') {
                            // Reference value, resolved on first access
                            int valueStart = indexOf + 2;
                            node.value = trim.substring(valueStart);
                            node.value = JsonModel.parseValue(node.value);
                            node.kind = 1;
                        } else {
                            // Any other character after '=' is rejected, e.g. "key=x".
                            throw new IOException(StringHelpers.i(lineNumber.value, "Type of value not supported, line ", ": ", readLine));
                        }
                    }
                }
                int currentLevel = parentLevel.value;
                // Same depth: the node becomes a sibling under the current parent.
                if (level == currentLevel) {
                    configNode.addChild(node);
                } else if (level == currentLevel + 1) {
                    ArrayList arrayList = configNode.children;
                    ConfigNode target;
                    if (arrayList == null || arrayList.isEmpty()) {
                        target = configNode;
                    } else {
                        target = (ConfigNode) arrayList.get(arrayList.size() - 1);
                    }
                    target.addChild(node);
                    IntBox childLevel = new IntBox(level);
                    ConfigNode parseNodes = parseNodes(bufferedReader, lineNumber, target, childLevel);
                    // A node handed back at this call's depth joins this parent and reading goes
                    // on; a shallower one passes further up with its depth.
                    if (parseNodes != null) {
                        if (parentLevel.value == childLevel.value) {
                            configNode.addChild(parseNodes);
                        } else {
                            parentLevel.value = childLevel.value;
                            return parseNodes;
                        }
                    }
                } else if (level > currentLevel + 1) {
                    // Skipping a level, such as two tabs right below a depth-0 line, is an error.
                    throw new IOException(StringHelpers.i(lineNumber.value, "Invalid node level, line ", ": ", readLine));
                } else {
                    // A shallower line ends this level, and the caller decides where the node
                    // belongs.
                    parentLevel.value = level;
                    return node;
                }
            }
        }
    }

    public ConfigParser(InputStream inputStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        this.kind = 0;
        this.root = this;
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        // Depth 0 makes top-level lines children of the parser itself.
        IntBox level = new IntBox(0);
        IntBox lineNumber = new IntBox(0);
        this.root = this;
        this.key = null;
        this.value = null;
        this.children = null;
        ConfigNode parseNodes = parseNodes(bufferedReader, lineNumber, this, level);
        // A node handed back by the top call is attached to the root rather than dropped.
        if (parseNodes != null) {
            addChild(parseNodes);
        }
    }
}
