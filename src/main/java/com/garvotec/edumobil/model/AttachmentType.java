/*
 * Attachment kinds whose names fill the attachment content-type fields, for example DOCUMENT.
 */
package com.garvotec.edumobil.model;

public enum AttachmentType {
    IMAGE, VIDEO, DOCUMENT
}
