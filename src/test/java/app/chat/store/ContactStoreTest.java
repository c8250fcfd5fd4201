/*
 * Checks that ContactStore writes login accounts to the record store and that a new instance reads
 * them back, as happens at the next start. Each test starts from an empty RMS with a device id
 * set. It inserts Contact objects, marks one as current and calls save. It then builds a fresh
 * ContactStore and checks the order, ids, flags, revisions and the device id that the constructor
 * puts back into LoginManager. Contact.xorChecksum is also checked on its own.
 */
package app.chat.store;

import static org.junit.Assert.*;

import app.HeadlessDevice;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class ContactStoreTest {

    /**
     * Runs before every test so that no record from an earlier test can appear in a read-back. The
     * static device id must be reset here because two tests set it to null.
     */
    @Before
    public void emptyRms() throws Exception {
        HeadlessDevice.clearRms();
        LoginManager.deviceId = "123456789012345";  // set at the first login, before any save
    }

    @Test
    public void accountsAreReadBackNewestFirstWithTheirFlags() throws Exception {
        ContactStore store = new ContactStore();
        Contact first = new Contact(0, "Alice");
        first.setPassword("pw1");
        Contact second = new Contact(0, "bob");
        second.setPassword("pw2");
        second.setSavePassword(true);   // save password
        second.setHiddenLogin(true);  // hidden login
        store.insertContact(first);
        store.insertContact(second);
        store.setCurrent(second);
        store.save(true);

        // openRecordStore with create set to false throws when the store is absent, so this proves
        // that save created it.
        assertNotNull(RecordStore.openRecordStore("actstr0", false));
        ContactStore next = new ContactStore();   // the next start
        Vector typeZero = next.groupByType(0);
        assertEquals(2, typeZero.size());
        // Bob was inserted last and made current, so he comes back at index 0 and the earlier
        // account follows.
        Contact a = (Contact) typeZero.elementAt(0);
        Contact b = (Contact) typeZero.elementAt(1);
        // The stored id is the lowercased name behind a fixed prefix, so "Alice" comes back ending
        // in "alice" below.
        assertEquals("cntaobaobob", a.getId());
        // Bob's password survives the save because his savePassword flag was set.
        assertEquals("pw2", a.getPassword());
        assertTrue(a.isSavePassword());
        assertTrue(a.isHiddenLogin());
        assertFalse(a.isAutoLogin());
        assertEquals("cntaobaoalice", b.getId());
        // Alice was saved without savePassword, and the flag reads back false.
        assertFalse(b.isSavePassword());
        // getFirst returns the account that was current when save ran.
        assertEquals("cntaobaobob", next.getFirst().getId());
    }

    @Test
    public void theDeviceIdIsKeptBesideTheAccounts() throws Exception {
        ContactStore store = new ContactStore();
        Contact c = new Contact(0, "alice");
        store.insertContact(c);
        store.setCurrent(c);
        store.save(true);
        // Clearing the static first means the value asserted below can only come from the
        // constructor reading the store.
        LoginManager.deviceId = null;
        new ContactStore();
        assertEquals("123456789012345", LoginManager.deviceId);
    }

    @Test
    public void accountsSavedBeforeAnyDeviceIdAreReadBack() throws Exception {
        // The account still round-trips without a device id, and the constructor leaves the id
        // null.
        LoginManager.deviceId = null;
        ContactStore store = new ContactStore();
        Contact c = new Contact(0, "alice");
        store.insertContact(c);
        store.setCurrent(c);
        store.save(true);
        assertEquals("cntaobaoalice", new ContactStore().getFirst().getId());
        assertNull(LoginManager.deviceId);
    }

    @Test
    public void theXorChecksumCoversTheGivenRange() {
        byte[] buf = { 1, 2, 4, 8 };
        // Offset 2 and length 2 cover only 4 and 8, so the result is 4 ^ 8 = 12, and the bytes 1
        // and 2 are excluded.
        assertEquals(4 ^ 8, Contact.xorChecksum(buf, 2, 2));
    }

    @Test
    public void loggingInAgainMovesTheAccountToTheFrontOnce() throws Exception {
        ContactStore store = new ContactStore();
        store.insertContact(new Contact(0, "alice"));
        store.insertContact(new Contact(0, "bob"));
        Contact again = new Contact(0, "alice");
        // This is a new Contact with an existing name. Inserting it replaces the earlier alice
        // instead of adding a third entry.
        store.insertContact(again);
        store.setCurrent(again);
        store.save(true);
        Vector v = new ContactStore().groupByType(0);
        assertEquals(2, v.size());
        assertEquals("cntaobaoalice", ((Contact) v.elementAt(0)).getId());
    }

    @Test
    public void saveWithoutCleanRecordsZeroesTheSyncCounters() throws Exception {
        ContactStore store = new ContactStore();
        // A type 1 account with revisions 7 and 3. save(false) stores it with both counters set to
        // 0, and it does not appear in the type 0 list.
        Contact c = new Contact(1, "carol");
        c.setContactListRevision(7);
        c.setGroupListRevision(3);
        store.insertContact(c);
        store.setCurrent(c);
        store.save(false);
        Contact back = new ContactStore().getFirst();
        assertEquals("cnalichncarol", back.getId());
        assertEquals(0, back.getContactListRevision());
        assertEquals(0, back.getGroupListRevision());
        assertEquals(0, new ContactStore().groupByType(0).size());
    }
}
