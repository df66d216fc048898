package com.tormevex.tbook.online;

/**
 * An item of the QueryUpsCommentHandler answer; nothing reads its fields.
 */
public class BookMsgCheck {
}
