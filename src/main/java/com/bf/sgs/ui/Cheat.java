package com.bf.sgs.ui;

/**
 * Test-build cheat panel of the table. GameTable keeps a field of this type but never opens it,
 * so it has no members.
 */
public class Cheat
{
}
