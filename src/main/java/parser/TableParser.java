package parser;

import descriptor.ParseContext;

import java.nio.ByteBuffer;

import metadata.VorbisCommentList;

/**
 * Decodes one metadata section held in a buffer.
 */
public abstract class TableParser {
    public abstract VorbisCommentList parse(ParseContext context, ByteBuffer buffer);
}
