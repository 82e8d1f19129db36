/*
 * Persists a single int or String under a named RMS record store, with each store holding its
 * value as one record with ID 1. The save methods serialize the value through a DataOutputStream
 * into a byte array, then add or overwrite that record. The load methods read record 1 back with
 * the matching DataInputStream call. Every failure is swallowed: loads fall back to 0 or the empty
 * string, and a failed save writes nothing. The bytes carry no type tag, so a value must be loaded
 * with the method matching how it was saved.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreUtil {


    /**
     * Opens without creating, so a missing store raises RecordStoreException and the method
     * returns 0; a record shorter than four bytes ends in EOFException and also yields 0.
     */
    public static int loadInt(final String name) {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        int val = 0;
        try {
            rs = RecordStore.openRecordStore(name, false);
            final byte[] b = rs.getRecord(1);
            bais = new ByteArrayInputStream(b);
            dis = new DataInputStream(bais);
            // readInt decodes four big-endian bytes, e.g. 00 00 01 02 gives 258.
            val = dis.readInt();
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }
            // Closed even after a failure, because RMS keeps a store open until closeRecordStore
            // has matched every openRecordStore.
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
        return val;
    }


    public static void saveInt(final String name, final int val) {
        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            // Create is true here, so the first save makes the store.
            rs = RecordStore.openRecordStore(name, true);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(val);
            final byte[] b = baos.toByteArray();
            // A fresh store has no records, and its first addRecord gets ID 1, the ID that the
            // loaders and the setRecord branch rely on.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
    }


    /**
     * Same path as loadInt; a missing store or unreadable record returns the empty string.
     */
    public static String loadString(final String name) {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        String val = "";
        try {
            rs = RecordStore.openRecordStore(name, false);
            final byte[] b = rs.getRecord(1);
            bais = new ByteArrayInputStream(b);
            dis = new DataInputStream(bais);
            val = dis.readUTF();
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
        return val;
    }


    public static void saveString(final String name, final String val) {
        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            rs = RecordStore.openRecordStore(name, true);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // writeUTF prefixes a two-byte length to the modified UTF-8 bytes, so "abc" becomes 5
            // bytes; text longer than 65535 encoded bytes throws UTFDataFormatException, caught
            // below, and nothing is stored.
            dos.writeUTF(val);
            final byte[] b = baos.toByteArray();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
    }
}
