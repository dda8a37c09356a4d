/*
 * Persists username, password and imageSize as one record in the "config" record store, written as
 * two UTF strings followed by an int; load reads them back in that same order. Web_Cam loads at
 * startup and saves when the Save command is chosen.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SettingsStore {
    public String username;
    public String password;
    public int imageSize; //0=120x160, 1=480x640, 2=original sized image
    
    public final void save() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("config", true);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytestream);
            dataoutputstream.writeUTF(username);
            dataoutputstream.writeUTF(password);
            dataoutputstream.writeInt(imageSize);
            byte[] bytes = bytestream.toByteArray();
            // The first save adds the record, which gets ID 1 in a new store; later saves
            // overwrite ID 1, so the store keeps a single record.
            if (recordstore.getNumRecords() == 1) recordstore.setRecord(1, bytes, 0, bytes.length);
            else recordstore.addRecord(bytes, 0, bytes.length);
            recordstore.closeRecordStore();
        } catch (Exception exception) {
            System.out.print(exception.toString());
        }
    }
    
    /**
     * Exceptions are swallowed, so on failure the fields keep their earlier values, which are null
     * before any successful load.
     */
    public final void load() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("config", true);
            // Any record count other than exactly one falls back to defaults.
            if (recordstore.getNumRecords() == 1) {
                byte[] record = recordstore.getRecord(1);
                DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(record));
                username = datainputstream.readUTF();
                password = datainputstream.readUTF();
                imageSize=datainputstream.readInt();
                datainputstream.close();
            } else {
                username = "";
                password = "";
                imageSize=0;
            }
            recordstore.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
