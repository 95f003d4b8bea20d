/*
 * Gives the whole process one Room database, through which the account and extra-payment DAOs are
 * reached.
 */
package com.lorsanor.datastore;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import account.datastore.AccountDao;
import account.datastore.ExtraPaymentDao;

/**
 * The app's Room database. Room's builder finds the hand-written AppDatabase_Impl by name.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public abstract AccountDao accountDao();

    public abstract ExtraPaymentDao extraPaymentDao();

    /**
     * One database per process.
     */
    public static AppDatabase database(Context context) {
        // Double-checked locking: the volatile read skips the lock once the database is built, and
        // the check inside the lock stops two threads that both saw null from building two
        // databases. The application context keeps the database from holding an activity.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "credit_card_payoff.db").build();
                }
            }
        }
        return instance;
    }
}
