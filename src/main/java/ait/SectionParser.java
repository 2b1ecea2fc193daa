/*
 * Turns a section buffer into a VorbisCommentList of descriptors, with the format chosen by the
 * mode fixed at construction. Mode 0 walks a table of entries, each with its own descriptor loop,
 * and joins a base URL and a path taken from two tags into one AitDescriptor per entry. It returns
 * null when the first byte is not 0x74 or no entry yields both parts. Any other mode reads one
 * fixed record into a single PrivateDescriptor.
 */
package ait;

import util.BitReader;
import descriptor.Descriptor;
import descriptor.ParseContext;
import metadata.VorbisCommentList;
import event.PrivateDescriptor;
import parser.TableParser;
import ts.TsBitReader;
import util.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public final class SectionParser extends TableParser {

    public final int mode;

    public final VorbisCommentList parse(final ParseContext context, final ByteBuffer buffer) {
        switch(mode) {
            default: {
                final BitReader reader = new BitReader(buffer.array(), buffer.limit());

                String name = reader.readNullTerminatedString();
                // Calling getClass() makes a null string throw NullPointerException here, before
                // it reaches PrivateDescriptor.
                name.getClass();
                String description = reader.readNullTerminatedString();
                description.getClass();
                long duration = reader.readLong();
                long id = reader.readLong();

                // The bytes left after the two longs, up to the limit, are copied out as the
                // descriptor's trailing data.
                return new VorbisCommentList(new Descriptor[] {
                        new PrivateDescriptor(name, description, duration, id, Arrays.copyOfRange(reader.data, reader.position, reader.limit))
                });
            }
            case 0:
                if (buffer.get() == 0x74) {
                    final byte[] data = buffer.array();
                    final int limit = buffer.limit();
                    // The buffer.get() above advances only the buffer's own position; this reader
                    // is built from the array and limit alone.
                    TsBitReader reader = new TsBitReader(data, limit);
                    reader.skipBits(12);

                    int sectionLength = reader.readBits(12);
                    // The final 4 bytes of the section are kept out of the entry loop: if the
                    // reader is at byte 3 and the length is 100, entries are read only while the
                    // position is below 99.
                    int sectionEnd = reader.getBytePosition() + sectionLength - 4;
                    reader.skipBits(44);
                    reader.skipBytes(reader.readBits(12));
                    reader.skipBits(16);


                    final ArrayList descriptors = new ArrayList<>();
                    while (reader.getBytePosition() < sectionEnd) {
                        // Each entry has 48 skipped bits, an 8-bit control code, 4 skipped bits
                        // and a 12-bit length that bounds its descriptors.
                        reader.skipBits(48);
                        final int controlCode = reader.readBits(8);

                        reader.skipBits(4);
                        int loopLength = reader.readBits(12);
                        final int loopEnd = reader.getBytePosition() + loopLength;
                        String urlBase = null;
                        String urlPath = null;

                        while (reader.getBytePosition() < loopEnd) {
                            int tag = reader.readBits(8);
                            int length = reader.readBits(8);
                            final int descriptorEnd = reader.getBytePosition() + length;
                            if(tag == 2) {
                                int protocolId = reader.readBits(16);

                                reader.skipBits(8);
                                // Only protocol id 3 is read. Its body is a length-prefixed string
                                // followed by a count of length-prefixed extensions, which are
                                // skipped; if several strings appear, the last one becomes the
                                // base.
                                if (protocolId == 3) {
                                    while (reader.getBytePosition() < descriptorEnd) {
                                        int urlLength = reader.readBits(8);
                                        final Charset charset = Charsets.DEFAULT;
                                        final byte[] bytes = new byte[urlLength];
                                        reader.readBytes(urlLength, bytes);
                                        urlBase = new String(bytes, charset);
                                        int extensionCount = reader.readBits(8);

                                        for (int k = 0; k < extensionCount; k++) {
                                            reader.skipBytes(reader.readBits(8));

                                        }
                                    }
                                }
                            }
                            else if(tag == 21) {
                                final Charset charset = Charsets.DEFAULT;
                                final byte[] bytes = new byte[length];
                                reader.readBytes(length, bytes);
                                urlPath = new String(bytes, charset);
                            }

                            // Jumping to the declared end, given in bits, realigns the reader
                            // after unknown tags, ignored protocols or bodies read only in part.
                            reader.setPosition(descriptorEnd * 8);
                        }

                        reader.setPosition(loopEnd * 8);
                        // Entries missing either part are dropped. Base "x/" and path "y" give the
                        // URL "x/y".
                        if (urlBase != null && urlPath != null) {
                            String url = urlBase.concat(urlPath);
                            descriptors.add(new AitDescriptor(controlCode, url));
                        }
                    }

                    if (!descriptors.isEmpty()) {
                        return new VorbisCommentList(descriptors);
                    }
                }

                return null ;
        }
    }

    public SectionParser(final int mode) {
        super();
        this.mode = mode;
    }
}
