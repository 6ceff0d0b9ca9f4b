package zennotec.launcher.orbitui.ui.customs;

/**
 * One contact of MainActivity.allContactsList and speedContactList (the speed-dial screen): the
 * contact's id in the Contacts provider, its display name and its photo (a content URI string that
 * Glide loads; null when the contact has none).
 */
public final class ContactItem {

    public long contactId;
    public String name;
    public String photo;

    public ContactItem(long contactId, String name, String photo) {
        this.contactId = contactId;
        this.name = name;
        this.photo = photo;
    }
}
