/*
 * Fans each Box2D contact callback out to an array of listeners, so one world can serve several of
 * them at once. Each of the four callbacks loops over the same array in order and passes its
 * arguments through unchanged, so every listener gets the same Contact object and sees what
 * earlier listeners did to it.
 */
package com.lordavik.andengine;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Hey Emacs, this is -*-java-*-
 */


public class ContactListenerCollection implements ContactListener
{
    /**
     * Every callback is handed to each listener, in the order given.
     */
    private final ContactListener[] listeners;

    /**
     * The varargs array is stored as passed, not copied; with no arguments it is empty and every
     * callback does nothing.
     */
    public ContactListenerCollection(ContactListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void beginContact(Contact contact) {
        for (ContactListener listener : listeners) {
            listener.beginContact(contact);
        }
    }

    @Override
    public void endContact(Contact contact) {
        for (ContactListener listener : listeners) {
            listener.endContact(contact);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        for (ContactListener listener : listeners) {
            listener.preSolve(contact, oldManifold);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        for (ContactListener listener : listeners) {
            listener.postSolve(contact, impulse);
        }
    }
}
