package app.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The reader of the locale bundles: a node that refers to others ("key=>a, !b") takes their children. */
public class ConfigNodeTest {

    @Test
    public void aReferenceTakesItsTargetsChildrenAndLeavesTheTargetAsItIs() throws IOException {
        ConfigParser root = new ConfigParser(new ByteArrayInputStream(
                "a\n\tx==1\nb\n\tx==2\nc=>a\nd=>c\ne=>a, !b\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals("1", root.findNode("d.x").getValue(null)); // c's x comes from a, through c's own reference
        assertEquals("2", root.findNode("e.x").getValue(null)); // b's x overwrites the one taken from a ...
        assertEquals("1", root.findNode("a.x").getValue(null)); // ... in e alone
    }
}
