<p class="remarks">{{remarks}}</p>
