/*
 * Holds the list of actions being prepared for a tag, along with an id, delay, payload, a
 * sequential flag and the cached encoded size. It saves the whole object to a private file using
 * Java serialization. Most setters return this for chaining, and those that change encoded content
 * recompute byteLength by building a full NdefWriter. A new instance has a null list, so reset or
 * load must run before add, addAll, removeAt, save or buildWriter.
 */
package io.dimple.app.config;

import android.content.Context;

import io.dimple.actions.Action;
import io.dimple.actions.FourButtonAction;
import io.dimple.actions.NoopAction;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class PendingActions implements Serializable {
	/**
	 * Transient, so a deserialized copy has no Context. load copies fields into this instance,
	 * which keeps its own Context.
	 */
	private transient Context context;
	private ArrayList actions;
	private long id;
	private int delay;
	private int byteLength;
	private byte[] payload;
	private boolean sequential;
	private static final Random random = new Random();
	
	@SuppressWarnings("unused")
	private PendingActions() {};
	
	public PendingActions(Context context) {
		this.context = context;
	}
	
	/**
	 * Removes NoopAction and FourButtonAction entries. The i-- keeps the index on the element that
	 * moved into the emptied slot, so [Noop, Noop, X] becomes [X].
	 */
	private void removeInertActions() {
		for (int i=0; i<actions.size(); i++) {
			if (actions.get(i) instanceof NoopAction || actions.get(i) instanceof FourButtonAction) {
				actions.remove(i--);
			}
		}
	}
	
	private void updateLength() {
		byteLength = buildWriter().getLength();
	}
	
	/**
	 * Drops inert entries and recomputes the length before overwriting the file. I/O errors are
	 * rethrown as RuntimeException.
	 */
	public PendingActions save() {
		removeInertActions();
		updateLength();
		
		ObjectOutputStream oos;
	    try {
	        FileOutputStream fout = context.openFileOutput("nfc_temp_storage.ser", Context.MODE_PRIVATE);
	        oos = new ObjectOutputStream(fout);
	        oos.writeObject(this);
	        oos.close();
	    } catch (IOException e) {
	    	throw new RuntimeException(e);
	    }
			
	    return this;
	}
	
	/**
	 * buildWriter does not use the delay, so the length is not recomputed.
	 */
	public PendingActions setDelay(int delay) {
		this.delay = delay;
		return this;
	}
	
	public PendingActions add(Action action) {
		actions.add(action);
		updateLength();
		return this;
	}
	
	public PendingActions addAll(ArrayList actions) {
		this.actions.addAll(actions);
		updateLength();
		return this;
	}
	
	/**
	 * Sequential mode puts a FourButtonAction before the actions, which changes the encoded
	 * length.
	 */
	public PendingActions setSequential(boolean sequential) {
		this.sequential = sequential;
		updateLength();
		return this;
	}
	
	public PendingActions setPayload(byte[] payload) {
		this.payload = payload;
		return this;
	}
	
	public PendingActions load() {
	    try (FileInputStream fin = context.openFileInput("nfc_temp_storage.ser");
	         ObjectInputStream ois = new ObjectInputStream(fin)) {
	        // Fields are copied onto this instance instead of replacing it, so the caller's
	        // reference and Context stay in use.
	        PendingActions loaded = (PendingActions)ois.readObject();
	        
	        this.actions = loaded.actions;
	        this.id = loaded.id;
	        this.delay = loaded.delay;
	        this.byteLength = loaded.byteLength;
	        this.payload = loaded.payload;
	        this.sequential = loaded.sequential;
	        
	    } catch (IOException e) {
	    	throw new RuntimeException(e);
	    } catch (ClassNotFoundException e) {
	    	throw new RuntimeException(e);
	    }    	
	    return this;
	}
	
	public PendingActions removeAt(int index) {
		actions.remove(index);
		updateLength();
		return this;
	}
	
	public PendingActions reset() {
		this.actions = new ArrayList<Action>();
		// Each reset picks a new random id.
		this.id = random.nextLong();
		this.delay = 0;
		this.byteLength = 0;
		this.payload = new byte[0];
		this.sequential = false;
		return this;
	}
	
	public ArrayList<Action> getActions() {
		// Returns a copy of the list, so callers cannot change this object's list; the Action
		// objects themselves are shared.
		return new ArrayList<Action>(actions);
	}
	
	public int getDelay() {
		return delay;
	}
	
	public int getLength() {
		return byteLength;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	/**
	 * Builds a new writer on every call: the optional FourButtonAction marker comes first, then
	 * the actions in list order.
	 */
	public NdefWriter buildWriter() {
		NdefWriter writer = new NdefWriter();
		if (sequential)
			writer.append(new FourButtonAction());
		for (Action action : (ArrayList<Action>)actions) {
			writer.append(action);
		}
		return writer;	
	}
	
	public boolean isSequential() {
		return this.sequential;
	}

}
