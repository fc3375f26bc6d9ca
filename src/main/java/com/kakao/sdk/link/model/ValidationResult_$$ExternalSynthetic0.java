/*
 * Empty public class in the link model package, with no members.
 */
package com.kakao.sdk.link.model;

public class ValidationResult_$$ExternalSynthetic0 {
}
