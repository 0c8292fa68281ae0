/*
 * Describes how an event repeats; Event.isRecurring counts a rule only when its interval is
 * non-null.
 */
package com.brareno.android.api.models.v2;

import org.joda.time.LocalDate;

public class EventReccuringRule {
    final Event owner;

    public LocalDate end_date;
    public String interval;
    public int interval_value;
    public String month_repeat_by;

    public EventReccuringRule(Event owner) {
        this.owner = owner;
    }
}
