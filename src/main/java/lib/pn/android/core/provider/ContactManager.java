/*
 * Reads contacts from the Android Contacts Provider into lists of ContactInfo and writes
 * ContactInfo objects back through batched provider operations. Reads go from getContacts into
 * _generateContactList, which builds one ContactInfo per Contacts row and then runs more Data
 * queries per contact for emails, phones and addresses. The filters set by withPhone and
 * withAddress are instance state that _generateContactList resets when it finishes, so they must
 * be set again before each getContacts call they should affect. Writes build a list of operations
 * with the static builders in ContactOperation and run it in one applyBatch call. addContact,
 * deleteContact and updateContact each check WRITE_CONTACTS on every call, while the constructor
 * checks only READ_CONTACTS.
 */
package lib.pn.android.core.provider;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

import lib.pn.android.core.provider.ContactInfo.ContactItem;

/**
 * It is used to interact with Contact Provider.
 *
 */
public class ContactManager {
	
	/**
	 * Throws SecurityException when the package lacks READ_CONTACTS, so an instance can only be
	 * built while read permission is granted. Write permission is not checked here; each write
	 * method checks it itself.
	 */
	public ContactManager (Context context) {
		
		int permissionCheck = context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, context.getPackageName());
						
		if(permissionCheck == PackageManager.PERMISSION_DENIED)
			throw new SecurityException(READ_CONTACT_PERMISSION_DENIED);
		
		this.context = context;
	}
	

	/**
	 * Get contact list from user's phone.
	 * 
	 * @return ArrayList<ContactInfo>
	 */
	public ArrayList<ContactInfo> getContacts(){
		
		ContentResolver cr = context.getContentResolver();
        // A null projection returns every Contacts column, which covers the _ID, DISPLAY_NAME and
        // HAS_PHONE_NUMBER columns that _generateContactList reads. Rows are sorted by display
        // name, and the returned list keeps that order.
        Cursor cur = cr.query(Contacts.CONTENT_URI,
                null, null, null, Contacts.DISPLAY_NAME);
        
        
        return _generateContactList(cur);
	}
	
	public ArrayList<ContactInfo> getContacts(String substring){
		
		ContentResolver cr = context.getContentResolver();
		// Matches display names that contain the substring anywhere. For example, "an" is bound as
		// "%an%", which matches both "Daniel" and "Joanna". A null substring is bound as "%null%"
		// by string concatenation.
		String selection = Contacts.DISPLAY_NAME+ " LIKE ? ";
		// The argument is bound, so it must not be quoted again
		String[] selectionArgs = {"%"+substring+"%"};
		
        Cursor cur = cr.query(Contacts.CONTENT_URI,
                null, selection, selectionArgs, Contacts.DISPLAY_NAME);
        
        
        return _generateContactList(cur);
	}
	
	
	/**
	 * The filter holds only for the next getContacts call, because _generateContactList calls
	 * clearFilter when it finishes. Passing false skips the phone query for every contact. A
	 * non-null label lets _generateContactList drop contacts for which both getPhone(label) and
	 * getAddress(addressLabel) return null.
	 */
	public void withPhone(boolean hasPhone, String phoneLabelCustomFilter){
		withPhoneNumber = hasPhone;
		customPhoneLabel = phoneLabelCustomFilter;
	}
	
	/**
	 * Works like withPhone. false skips loading addresses, although _hasAddress still runs for
	 * each contact. The label is the address half of the drop rule in _generateContactList.
	 */
	public void withAddress(boolean hasAddress, String addressLabelCustomFilter){
		withAddress = hasAddress;		
		customAddressLabel = addressLabelCustomFilter;
	}
	
	/**
	 * Restores the defaults: phones and addresses are loaded, and no label filter applies. This
	 * runs after every list build, including an empty one.
	 */
	private void clearFilter(){
		withPhoneNumber = true;
		withAddress = true;
				
		customAddressLabel = null;
		customPhoneLabel = null;
	}
	
	
	//--- [Private Fragments] Parse Cursor contents to ArrayList<ContactInfo> ------	
	private ArrayList<ContactInfo> _generateContactList(Cursor cur){
		// Each Contacts row costs extra queries: one for emails, one to test for addresses, and
		// one each for phones and addresses when present and enabled. A cursor of 100 rows can
		// therefore run up to 400 Data queries, including rows the label filter later drops.
		ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>();
		
		//If there are contacts
        if (cur.getCount() > 0) {
        	//Loop through each contact
            while (cur.moveToNext()) {
            	//Add contact in app side
                ContactInfo contact = new ContactInfo(cur.getLong(cur.getColumnIndex(ContactTable.CONTACT_ID)),
                		cur.getString(cur.getColumnIndex(ContactTable.CONTACT_NAME)));
                
                
                // Emails are always loaded. Neither filter switches them off.
                _addEmailInfo(contact);            
 
                // HAS_PHONE_NUMBER is 1 only for contacts with a number, so contacts without one
                // cost no phone query. withPhoneNumber is checked second and can skip the query
                // anyway.
                if(cur.getInt(cur.getColumnIndex(ContactTable.CONTACT_HAS_PHONE_NUM)) == 1){
                	if(withPhoneNumber)
                		_addPhoneInfo(contact);
                }
                
                // _hasAddress runs its own query even when withAddress is false, because the
                // existence test comes before the filter flag.
                if(_hasAddress(contact.id)){
                	if(withAddress)
                	_addAddressInfo(contact);
                }
                
                //If not matched the user filter, ignore it.
                if(contact.getPhone(customPhoneLabel) == null && contact.getAddress(customAddressLabel) == null
                		&& (customPhoneLabel != null || customAddressLabel !=null))
                	continue;
                
                // This line is reached when no label filter is set, or when at least one lookup
                // found something. For example, with customPhoneLabel "Work", a contact whose
                // getPhone("Work") is non-null is kept even if it has no matching address.
                contactList.add(contact);		
            }
        }
        
        // This runs after the loop, and also when the cursor has zero rows. The cursor is always
        // closed and the filters are always reset, even when the result is empty.
        cur.close();
        clearFilter();
        
        return contactList;
	}
	
	/**
	 * Selects the contact's Data rows of the email MIME type. Each row's address, type and label,
	 * together with the context, go to contact.addEmail, one call per row.
	 */
	private void _addEmailInfo(ContactInfo contact){
		ContentResolver cr = context.getContentResolver();
		
		String emailWhere = Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
        // The long id becomes a string for binding. For example, 42 becomes "42".
        String[] emailWhereParams = new String[]{contact.id+"", 
                 Email.CONTENT_ITEM_TYPE};
        
        Cursor eCur = cr.query(Data.CONTENT_URI, 
                null, 
                emailWhere, 
                emailWhereParams, 
                null);
        
        while(eCur.moveToNext()){
        	String email = eCur.getString(eCur.getColumnIndex(ContactTable.EMAIL_ADDRESS));
            int tag = eCur.getInt(eCur.getColumnIndex(ContactTable.EMAIL_TAG));
            
            String label = eCur.getString(eCur.getColumnIndex(ContactTable.EMAIL_CUSTOM_LABEL));
        	
        	contact.addEmail(context, tag, label, email);
        }
        
        eCur.close();
	}
	
	private void _addPhoneInfo(ContactInfo contact){
		ContentResolver cr = context.getContentResolver();
		
        // Phone.CONTENT_URI already limits the query to phone rows, so the selection needs only
        // the contact id, unlike the email and address queries on Data.CONTENT_URI.
        Cursor pCur = cr.query(
             Phone.CONTENT_URI, 
             null, 
             Phone.CONTACT_ID +" = ?", 
             new String[]{contact.id+""}, null);
        
        while (pCur.moveToNext()) {
        	String number = pCur.getString(pCur.getColumnIndex(ContactTable.PHONE_NUMBER));
        	int tag = pCur.getInt(pCur.getColumnIndex(ContactTable.PHONE_TAG));
        	
        	String label = pCur.getString(pCur.getColumnIndex(ContactTable.PHONE_CUSTOM_LABEL));
        	
        	contact.addPhoneNumber(context, tag, label, number);
       }
        
       pCur.close();
	}
	
	/**
	 * The same pattern as _addEmailInfo, for postal-address rows. It reads FORMATTED_ADDRESS, TYPE
	 * and the DATA3 label and passes them to contact.addAddress.
	 */
	private void _addAddressInfo(ContactInfo contact){
		ContentResolver cr = context.getContentResolver();
		
		String addrWhere = Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
        String[] addrWhereParams = new String[]{contact.id+"", 
                 StructuredPostal.CONTENT_ITEM_TYPE};
        
        Cursor addrCur = cr.query(Data.CONTENT_URI, 
                 null, 
                 addrWhere, 
                 addrWhereParams, 
                 null);
         
         while(addrCur.moveToNext()) {
        	 String address = addrCur.getString(addrCur.getColumnIndex(ContactTable.ADDRESS));
        	 int tag = addrCur.getInt(addrCur.getColumnIndex(ContactTable.ADDRESS_TAG));
        	 
        	 String label = addrCur.getString(addrCur.getColumnIndex(ContactTable.ADDRESS_CUSTOM_LABEL));
        	 
        	 contact.addAddress(context, tag, label, address);
         }
         
         addrCur.close();
		
	}
	
	/**
	 * Uses the same selection as _addAddressInfo but reads only the row count. It returns true
	 * when at least one postal row exists, and it closes the cursor before returning.
	 */
	private boolean _hasAddress(long contactID){
		ContentResolver cr = context.getContentResolver();       
		
		String addrWhere = Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
        String[] addrWhereParams = new String[]{contactID+"", 
                 StructuredPostal.CONTENT_ITEM_TYPE};
        
        Cursor cur = cr.query(Data.CONTENT_URI, 
                 null, 
                 addrWhere, 
                 addrWhereParams, 
                 null);
        
        boolean result = (cur.getCount() > 0);
        cur.close();
        
        return result;
	}
	
	/**
	 * Returns the _ID of the first raw-contact row that belongs to the contact, or -1 when the
	 * contact has none.
	 */
	private long _getRawContactId(long contactID){
		ContentResolver cr = context.getContentResolver();
		
		// Data rows belong to a raw contact, so new rows of a contact go to its first raw contact.
		Cursor cur = cr.query(RawContacts.CONTENT_URI, 
				new String[]{RawContacts._ID}, 
				RawContacts.CONTACT_ID + " = ?", 
				new String[]{contactID+""}, 
				null);
		
		// Column 0 is _ID, the only column in the projection.
		long result = cur.moveToFirst() ? cur.getLong(0) : -1;
		cur.close();
		
		return result;
	}
	
	/**
	 * Add a contact into user's phone<br>
	 * As long as one field is not null, contact will be added.
	 * 
	 * Throw exception:
	 * - NullPointerException: when all fields are not assigned
	 * - RemoteException: when the transaction failed
	 * - SecurityException: when application does not have privilege to add contact.
	 * 
	 * @param contact
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	public void addContact(ContactInfo contact) throws RemoteException, OperationApplicationException{
		// Checked on every write call, since the constructor verified only read permission.
		int permissionCheck = context.getPackageManager().checkPermission(Manifest.permission.WRITE_CONTACTS, context.getPackageName());
		
		if(permissionCheck == PackageManager.PERMISSION_DENIED)
			throw new SecurityException(WRITE_CONTACT_PERMISSION_DENIED);
		
		if(contact == null)
			throw new NullPointerException("ContactInfo is NULL");
		
		// The contact is accepted when any one of name, phones, addresses or emails is present.
		// The three lists are dereferenced here, so they must not be null.
		if(contact.contactName == null && contact.phoneList.isEmpty() && contact.addressList.isEmpty()
				&& contact.emailList.isEmpty())
			throw new NullPointerException("ContactInfo does not contain any contact's name/phone number/address/email");
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentResolver cr = context.getContentResolver();	
		
		//Add insert operation
		_addInsertOp(ops, contact);
		
		// The first result belongs to the RawContacts insert because _addInsertOp always adds that
		// insert first. Its URI ends in the new raw contact row id; the contact that raw contact
		// joined is stored back into contact.id, the id getContacts reads.
		ContentProviderResult[] results = cr.applyBatch(ContactsContract.AUTHORITY, ops);
		
		// Retrieve new local contact's ID
		Cursor cur = cr.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, ContentUris.parseId(results[0].uri)),
				new String[]{RawContacts.CONTACT_ID}, null, null, null);
		// When no row comes back, contact.id keeps its previous value.
		if(cur.moveToFirst())
			contact.id = cur.getLong(0);
		cur.close();
	}
	
	// updateStatus: 0 = stable, 1 = new, 2 = updated
	private void _addInsertOp(ArrayList<ContentProviderOperation> ops, ContactInfo contact){
		//Add insert operation
		ops.add(ContentProviderOperation
		        .newInsert(RawContacts.CONTENT_URI)
		        .withValue(RawContacts.ACCOUNT_TYPE, null)
		        .withValue(RawContacts.ACCOUNT_NAME, null)
		        .build());
		
		// The name row back-references result 0, the raw contact inserted just above, and it is
		// added only when a name is set.
		if(contact.contactName != null)
			ops.add(ContactOperation.createInsertContactNameOp(contact.contactName));	
			
			
		// Only items with updateStatus 1 are inserted. Tag 0 is the platform's custom type, whose
		// label goes into DATA3; a phone with tag 0 and label "Gym" is stored as TYPE 0 with DATA3
		// "Gym". Statuses are set to 0 while the operations are built, before applyBatch runs, so
		// a batch that throws still leaves them at 0.
		if(!contact.phoneList.isEmpty()){
			for(ContactItem phone: contact.phoneList){
				if(phone.updateStatus == 1){
					if(phone.tag != 0)
						ops.add(ContactOperation.createInsertPhoneOp(phone, false));
					else
						ops.add(ContactOperation.createInsertPhoneOp(phone, true));
					
					//Reset status
					phone.updateStatus = 0;		
				}
			}
		}
			
		// Addresses follow the same rule as phones: status 1 is inserted, and tag 0 carries its
		// label in DATA3.
		if(!contact.addressList.isEmpty()){
			for(ContactItem address: contact.addressList){
				if(address.updateStatus == 1){
					if(address.tag != 0)
						ops.add(ContactOperation.createInsertAddressOp(address, false));
					else
						ops.add(ContactOperation.createInsertAddressOp(address, true));
					
					//Reset status
					address.updateStatus = 0;
				}
			}
		}
		
		// Emails use the back-referencing builder as well, so every inserted email attaches to the
		// raw contact created by operation 0.
		if(!contact.emailList.isEmpty()){
			for(ContactItem email: contact.emailList){
				if(email.updateStatus == 1){
					if(email.tag != 0)
						ops.add(ContactOperation.createInsertEmailOp(email, false));
					else
						ops.add(ContactOperation.createInsertEmailOp(email, true));
					
				}
				//Reset status
				email.updateStatus = 0;
			}
		}
	}
	
	/**
	 * Delete a contact (id)  <br>
	 * 
	 * Throw exception:
	 * - NullPointerException: when contact is NULL
	 * - RemoteException: when the transaction failed
	 * - SecurityException: when application does not have privilege to delete contact.
	 * 
	 * @param contact
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	
	public void deleteContact(ContactInfo contact) throws RemoteException, OperationApplicationException{
		// No content check is made here, because deletion uses only contact.id.
		int permissionCheck = context.getPackageManager().checkPermission(Manifest.permission.WRITE_CONTACTS, context.getPackageName());
		
		if(permissionCheck == PackageManager.PERMISSION_DENIED)
			throw new SecurityException(WRITE_CONTACT_PERMISSION_DENIED);
		
		if(contact == null)
			throw new NullPointerException("ContactInfo is NULL");
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentResolver cr = context.getContentResolver();
		
		// contact.id is the aggregate contact id, as filled in by getContacts or addContact. The
		// delete operation matches raw contacts by that id.
		_addDeleteOp(ops, contact.id);
		
		//Perform delete operation on Contact Provider
		cr.applyBatch(ContactsContract.AUTHORITY, ops);
	}
	
	private void _addDeleteOp(ArrayList<ContentProviderOperation> ops, long contactID){
		ops.add(ContactManager.ContactOperation.createDeleteContactOp(contactID));
	}
	
	/**
	 * Update a contact into user's phone<br>
	 * Custom-labelled phone/email/address entries are updated by their label.
	 * New phone/email/address entries of the ContactInfo will also be added into Contact Provider. <br>
	 * 
	 * Throw exception:
	 * - NullPointerException: when contact is NULL
	 * - RemoteException: when the transaction failed
	 * - SecurityException: when application does not have privilege to update contact.
	 * 
	 * @param contact
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	public void updateContact(ContactInfo contact) throws RemoteException, OperationApplicationException{
		// Same permission check as the other write methods. Items that carry no pending status
		// produce no operations, so the batch may be empty.
		int permissionCheck = context.getPackageManager().checkPermission(Manifest.permission.WRITE_CONTACTS, context.getPackageName());
		
		if(permissionCheck == PackageManager.PERMISSION_DENIED)
			throw new SecurityException(WRITE_CONTACT_PERMISSION_DENIED);
		
		
		if(contact == null)
			throw new NullPointerException("ContactInfo is NULL");
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentResolver cr = context.getContentResolver();
		
		// The builder also sets statuses back to 0 before the batch runs, so a failed applyBatch
		// still clears them.
		_addUpdateOp(ops, contact);
		
        //Main query run the Batch
        cr.applyBatch(ContactsContract.AUTHORITY, ops);
        
	}
	
	// updateStatus: 0 = stable, 1 = new, 2 = updated
	private void _addUpdateOp(ArrayList<ContentProviderOperation> ops, ContactInfo contact){
		// New rows are inserted under the contact's raw contact; this batch creates none.
		long rawContactID = _getRawContactId(contact.id);
		
		// Contact-level status 2 rewrites the display name on the contact's structured-name rows,
		// then clears the status.
		if(contact.updateStatus == 2){
			ops.add(ContactOperation.createUpdateContactName(contact));
			
			//Reset status
			contact.updateStatus = 0;
		}
		
		// Status 2 with tag 0 updates the rows that already exist, matched by their DATA3 label.
		// For example, a phone labelled "Gym" updates the contact's phone rows whose DATA3 is
		// "Gym". Status 1 inserts a new row under rawContactID.
		for(ContactItem phone : contact.phoneList){	
			if(phone.updateStatus == 2 && phone.tag == 0){
				ops.add(ContactOperation.createUpdateCustomPhoneOp(contact.id,phone.label,phone.content));
				
				//Reset status
				phone.updateStatus = 0;
			}else if(phone.updateStatus == 1){
				if(phone.tag != 0)
					ops.add(ContactOperation.createInsertPhoneOp(rawContactID ,phone,false));
				else
					ops.add(ContactOperation.createInsertPhoneOp(rawContactID ,phone,true));
				
				//Reset status
				phone.updateStatus = 0;
			}
			
		}
		
		// Addresses follow the same split: custom-labelled updates are found by label, and new
		// entries are inserted under the raw contact.
		for(ContactItem address : contact.addressList){			
			if(address.updateStatus == 2 && address.tag == 0){
				ops.add(ContactOperation.createUpdateCustomAddressOp(contact.id, address.label, address.content));
				
				//Reset status
				address.updateStatus = 0;
			}else if(address.updateStatus == 1){
				if(address.tag != 0)
					ops.add(ContactOperation.createInsertAddressOp(rawContactID, address,false));
				else
					ops.add(ContactOperation.createInsertAddressOp(rawContactID, address,true));
				
				//Reset status
				address.updateStatus = 0;
			}
			
		}
		
		// Emails follow the same split as phones and addresses.
		for(ContactItem email: contact.emailList){			
			if(email.updateStatus == 2 && email.tag == 0){
				ops.add(ContactOperation.createUpdateCustomEmailOp(contact.id, email.label, email.content));
				
				//Reset status
				email.updateStatus = 0;
			}
			else if(email.updateStatus == 1){
				if(email.tag != 0)
					ops.add(ContactOperation.createInsertEmailOp(rawContactID, email, false));
				else
					ops.add(ContactOperation.createInsertEmailOp(rawContactID, email, true));
				
				//Reset status
				email.updateStatus = 0;
			}
		}
	}
	
	
	//---- [Error Prompt] ----	
	private static final String READ_CONTACT_PERMISSION_DENIED = "Read contact permission denied. Please add \"READ_CONTACTS\" permission in AndroidManifest.xml";
	
	/**
	 * The message used by each write method when WRITE_CONTACTS is missing.
	 */
	private static final String WRITE_CONTACT_PERMISSION_DENIED = "Write contact permission denied. Please add \"WRITE_CONTACTS\" permission in AndroidManifest.xml";
	
	//---- [Instance] -----	
	private Context context;
	
	//--- [Filter Setting] ----
	
	private boolean withPhoneNumber = true;
	/**
	 * Both flags default to true, so phones and addresses load unless a filter call turns them
	 * off. clearFilter restores this default.
	 */
	private boolean withAddress = true;
	
	//--- [Filter] ----
	private String customPhoneLabel = null;
	/**
	 * A null label means no label filter, and the drop rule in _generateContactList only applies
	 * when at least one label is non-null.
	 */
	private String customAddressLabel = null;
	
	/**
	 * Static builders for the operations in each batch. The insert builders come in two forms. One
	 * back-references result 0 and is valid only in a batch whose first operation inserts the raw
	 * contact, as addContact builds. The other takes an explicit raw-contact id for rows added to
	 * an existing contact.
	 */
	protected static class ContactOperation{
		
		/**
		 * Result 0 must be the RawContacts insert, whose new row id becomes this row's
		 * RAW_CONTACT_ID.
		 */
		protected static ContentProviderOperation createInsertContactNameOp(String name){
			return  ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
	                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
	                .withValue(StructuredName.DISPLAY_NAME,name)
	                .build();
		}
		
		/**
		 * This overload takes an explicit id and writes it into RAW_CONTACT_ID. updateContact uses
		 * it for phones, with the contact's raw contact id as the id.
		 */
		protected static ContentProviderOperation createInsertPhoneOp(long id, ContactItem item, boolean isCustom){
			Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValue(Data.RAW_CONTACT_ID, id)
	                .withValue(Data.MIMETYPE,
	                        Phone.CONTENT_ITEM_TYPE)
	                .withValue(Phone.NUMBER, item.content)
	                .withValue(Phone.TYPE,
	                        item.tag);
			
			// DATA3 is the Data column that holds the label for the platform's custom type. It is
			// the same column that ContactTable reads back as the custom label.
			if(isCustom)
				builder.withValue(Data.DATA3, item.label);
			
			return builder.build();
		}
		
		/**
		 * Back-referencing form. RAW_CONTACT_ID is taken from the result of operation 0 in the
		 * same batch.
		 */
		protected static ContentProviderOperation createInsertPhoneOp(ContactItem item, boolean isCustom){
			Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
	                .withValue(Data.MIMETYPE,
	                        Phone.CONTENT_ITEM_TYPE)
	                .withValue(Phone.NUMBER, item.content)
	                .withValue(Phone.TYPE,
	                        item.tag);
			
			if(isCustom)
				builder.withValue(Data.DATA3, item.label);
			
			return builder.build();
		}
		
		/**
		 * Back-referencing address insert, used by addContact. Tag and formatted address are
		 * stored, plus the DATA3 label when isCustom is true.
		 */
		protected static ContentProviderOperation createInsertAddressOp(ContactItem item,boolean isCustom){
			Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
	                .withValue(Data.MIMETYPE,
	                        StructuredPostal.CONTENT_ITEM_TYPE)
	                .withValue(StructuredPostal.FORMATTED_ADDRESS, item.content)
	                .withValue(StructuredPostal.TYPE, item.tag);
			
			if(isCustom)
				builder.withValue(Data.DATA3, item.label);
			
			return builder.build();
		}
		
		/**
		 * As for phones, this overload writes the given raw contact id into RAW_CONTACT_ID.
		 */
		protected static ContentProviderOperation createInsertAddressOp(long id, ContactItem item, boolean isCustom){
			Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValue(Data.RAW_CONTACT_ID, id)
	                .withValue(Data.MIMETYPE,
	                        StructuredPostal.CONTENT_ITEM_TYPE)
	                .withValue(StructuredPostal.FORMATTED_ADDRESS, item.content)
	                .withValue(StructuredPostal.TYPE, item.tag);
			
			if(isCustom)
				builder.withValue(Data.DATA3, item.label);
			
			return builder.build();
		}
		
		/**
		 * Explicit-id email insert, used by updateContact with the id from _getRawContactId.
		 */
		protected static ContentProviderOperation createInsertEmailOp(long id, ContactItem item, boolean isCustom){
			Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValue(Data.RAW_CONTACT_ID, id)
	                .withValue(Data.MIMETYPE,
	                		Email.CONTENT_ITEM_TYPE)
	                .withValue(Email.ADDRESS,item.content)
	                .withValue(Email.TYPE,item.tag);
			
			if(isCustom)
				builder.withValue(Data.DATA3, item.label);
			
			return builder.build();
		}
		
		/**
		 * Back-referencing email insert. It depends on operation 0 creating the raw contact in the
		 * same batch.
		 */
		protected static ContentProviderOperation createInsertEmailOp(ContactItem item, boolean isCustom){
			Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
	                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
	                .withValue(Data.MIMETYPE,
	                		Email.CONTENT_ITEM_TYPE)
	                .withValue(Email.ADDRESS,item.content)
	                .withValue(Email.TYPE,item.tag);
			
			if(isCustom)
				builder.withValue(Data.DATA3, item.label);
			
			return builder.build();
		}
		
		/**
		 * The selection matches every structured-name row of the aggregate contact, across all of
		 * its raw contacts, so each such row receives the new display name.
		 */
		protected static ContentProviderOperation createUpdateContactName(ContactInfo contact){
			 String selection = Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + "= ?";
			 String[] selectionArgs = {StructuredName.CONTENT_ITEM_TYPE, contact.id+""
				};
			
	        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
	                .withSelection(selection, selectionArgs)
	                .withValue(StructuredName.DISPLAY_NAME, contact.contactName)
	                .build();
		}

		
		/**
		 * The selection matches every phone row of the contact whose DATA3 label equals the given
		 * label. Two rows labelled "Gym" would both be updated.
		 */
		protected static ContentProviderOperation createUpdateCustomPhoneOp(long id, String label, String number){
			 String selection = Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + "= ? AND " + Data.DATA3 + " = ?";
			 String[] selectionArgs = {Phone.CONTENT_ITEM_TYPE, id+"",
				label };
			
	        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
	                .withSelection(selection, selectionArgs)
	                .withValue(StructuredName.DISPLAY_NAME, number)
	                .build();
		}
		
		/**
		 * The selection matches the contact's postal rows with the given DATA3 label and writes
		 * the new formatted address into each one.
		 */
		protected static ContentProviderOperation createUpdateCustomAddressOp(long id, String label, String address){
			String where = Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + "= ? AND " + Data.DATA3 + " = ?";
			String[] params = {StructuredPostal.CONTENT_ITEM_TYPE, id  + "", 
					label };
			
			return ContentProviderOperation.newUpdate(Data.CONTENT_URI)
	                .withSelection(where, params)
	                .withValue(StructuredPostal.FORMATTED_ADDRESS, address)
	                .build();
		}
		
		/**
		 * The selection matches the contact's email rows with the given DATA3 label and writes the
		 * new address into each one.
		 */
		protected static ContentProviderOperation createUpdateCustomEmailOp(long id, String label, String email){
			 String selection = Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + "= ? AND " + Data.DATA3 + " = ?";
			 String[] selectionArgs = {Email.CONTENT_ITEM_TYPE, id+"",
				label };
			
	        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
	                .withSelection(selection, selectionArgs)
	                .withValue(Email.ADDRESS, email)
	                .build();
		}
		
		/**
		 * This deletes the RawContacts rows whose CONTACT_ID equals the given contact id. Their data
		 * rows go with them.
		 */
		protected static ContentProviderOperation createDeleteContactOp(long id){
	        return ContentProviderOperation
	                .newDelete(RawContacts.CONTENT_URI)
	                .withSelection(RawContacts.CONTACT_ID + " = ?", new String[] { id+"" }).build();
		}
	}
 
	
	/**
	 * Contains table attributes defined from ContactContract and can be used to extract data from a contact query.
	 *
	 */
	public static class ContactTable{
		/**
		 * Contact ID
		 */
		public final static String CONTACT_ID = Contacts._ID;
		
		/**
		 * Contact Name
		 */
		public final static String CONTACT_NAME = Contacts.DISPLAY_NAME;
		
		/**
		 * Check whether contact has phone number.
		 * If value is 1, then true.
		 */
		public final static String CONTACT_HAS_PHONE_NUM = Contacts.HAS_PHONE_NUMBER;
		
		/**
		 * Phone Number
		 */
		public final static String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
		
		/**
		 * Phone Number Tag
		 */
		public final static String PHONE_TAG = ContactsContract.CommonDataKinds.Phone.TYPE;
		
		/**
		 * Phone Number Custom Label	
		 */
		public final static String PHONE_CUSTOM_LABEL = "data3";
		
		/**
		 * Email Address
		 */
		public final static String EMAIL_ADDRESS = Email.ADDRESS;
		
		/**
		 * Email Address Tag
		 */
		public final static String EMAIL_TAG = Email.TYPE;
		
		/**
		 * Email Address Custom Label
		 */
		public final static String EMAIL_CUSTOM_LABEL = "data3";
		
		/**
		 * Address value
		 */
		public final static String ADDRESS = StructuredPostal.FORMATTED_ADDRESS;
		
		/**
		 * Address Tag
		 */
		public final static String ADDRESS_TAG = StructuredPostal.TYPE;
		
		/**
		 * Address Custom Label
		 */
		public final static String ADDRESS_CUSTOM_LABEL = "data3";
	}
}
