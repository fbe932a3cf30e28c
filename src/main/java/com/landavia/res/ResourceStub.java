/*
 * Final class that declares no members.
 */
package com.landavia.res;

public final class ResourceStub
{
}
